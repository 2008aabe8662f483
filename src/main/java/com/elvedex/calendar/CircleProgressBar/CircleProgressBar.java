/*
 * Draws a ring or a pie, depending on the progress style, split into a progress arc and a
 * background arc, with a text label centered in the view. When the text is numeric, a small "分"
 * suffix follows it. The constructor reads the styled attributes into the fields and only then
 * builds the paints from them. onMeasure fits the square arc rectangle that onDraw needs, and
 * update swaps the angle and text and schedules a redraw.
 */
package com.elvedex.calendar.CircleProgressBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.elvedex.common.MathUtils;

import res.R;

public class CircleProgressBar extends View {

	// 轮廓宽度
	private int strokeWidth = 5;
	// 通用颜色
	private int normalColor = Color.parseColor("#A5A5A5");
	// 进度条颜色
	private int progressColor = Color.parseColor("#FA9025");
	// 文字颜色
	private int textColor = normalColor;
	// 文字大小
	private float textSize = 20;
	// 当前进度角度
	private int progress = 0;
	// 文字内容
	private String text = "100%";

	private Paint paint;
	private Paint textPaint = null;
	// 显示“分”
	private Paint percentPaint = null;
	/** 轮廓样式 */
	private Paint.Style progressStyle = Paint.Style.STROKE;

	private RectF arcRect;
	private int width;
	private int height;
	Paint.FontMetrics fontMetrics = null;

	private void initPaints() {
		paint = new Paint();
		paint.setColor(normalColor);
		paint.setAntiAlias(true);
		paint.setStyle(progressStyle);
		paint.setStrokeWidth(strokeWidth);

		textPaint = new Paint();
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);
		textPaint.setColor(textColor);
		percentPaint = new Paint();
		percentPaint.setTextSize(textSize/3);
		percentPaint.setAntiAlias(true);
		percentPaint.setColor(textColor);
	}

	public CircleProgressBar(Context context) {
		this(context, null);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
		textSize = typedArray.getDimension(R.styleable.CircleProgressBar_text_size, textSize);
		textColor = typedArray.getColor(R.styleable.CircleProgressBar_text_color, textColor);
		text = typedArray.getString(R.styleable.CircleProgressBar_text) == null ? text : typedArray.getString(R.styleable.CircleProgressBar_text);
		strokeWidth = typedArray.getInteger(R.styleable.CircleProgressBar_stroke_width, strokeWidth);
		normalColor = typedArray.getColor(R.styleable.CircleProgressBar_normal_color, normalColor);
		progressColor = typedArray.getColor(R.styleable.CircleProgressBar_progress_color, progressColor);
		progress = typedArray.getInt(R.styleable.CircleProgressBar_progress, progress);
		// Attribute value 0, also the default, gives an outlined ring; any other value gives
		// filled pie wedges.
		progressStyle = typedArray.getInt(R.styleable.CircleProgressBar_progress_style, 0) == 0 ?
				Paint.Style.STROKE : Paint.Style.FILL;
		typedArray.recycle();

		// The paints are built after the attributes are read, so they use the styled sizes and
		// colors.
		initPaints();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 正常背景
		paint.setColor(normalColor);
		// The background covers the remaining sweep: with progress 90 it starts at 360 (3 o'clock)
		// and sweeps 270 degrees back to the top. useCenter is true only in FILL style, which
		// turns the arcs into wedges.
		if(progress < 360) {
			canvas.drawArc(arcRect, progress + 270, 360 - progress,
					progressStyle == Paint.Style.FILL, paint);
		}
		// 进度条
		paint.setColor(progressColor);
		canvas.drawArc(arcRect, 270, progress,
				progressStyle == Paint.Style.FILL, paint);
		//设置文字
		fontMetrics = textPaint.getFontMetrics();
		float textWidth = textPaint.measureText(text);
		// ascent is negative, so subtracting half of ascent plus descent from the center sets the
		// baseline so that the glyphs sit vertically centered.
		float textWidthHeight = (textPaint.ascent() + textPaint.descent());
		// Text for which MathUtils.parseInt does not return the -1 fallback gets the configured
		// color; other text uses the text_gray resource color.
		if(MathUtils.parseInt(text,-1) != -1 ){
			textPaint.setColor(textColor);
		}else{
			textPaint.setColor(getContext().getResources().getColor(R.color.text_gray));
		}
		canvas.drawText(text,   width/2 - textWidth/2, height/2 - textWidthHeight/2, textPaint);
		if(MathUtils.parseInt(text,-1) != -1) {
			Rect bounds = new Rect();
			textPaint.getTextBounds(text, 0, text.length(), bounds);
			bounds.width();
			int h = bounds.height();
			// The suffix starts at the right edge of the centered text. Its baseline is half the
			// text bounds' height below center, raised by a third of the main font's descent.
			canvas.drawText("分", (int) ((width / 2) + textWidth / 2), (int) (height / 2 + h / 2 - fontMetrics.descent / 3), percentPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		height = MeasureSpec.getSize(heightMeasureSpec);
		width = MeasureSpec.getSize(widthMeasureSpec);
		// Fits the largest square centered in the view, inset by strokeWidth so the stroke stays
		// inside: 200x300 gives left 5, top 55, right 195, bottom 245.
		if(height > width) {
			arcRect = new RectF(strokeWidth, height/2 - width/2 + strokeWidth,
					width - strokeWidth, height/2 + width/2 - strokeWidth);
		} else if(width > height) {
			arcRect = new RectF(width/2 - height/2 + strokeWidth, strokeWidth,
					width/2 + height/2 - strokeWidth, height - strokeWidth);
		} else {
			arcRect = new RectF(strokeWidth, strokeWidth,
					width - strokeWidth, height - strokeWidth);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void update(int progress, String text) {
		this.progress = progress;
		this.text = text;
		// postInvalidate queues the redraw on the UI thread, so update may be called from other
		// threads.
		postInvalidate();
	}
}
