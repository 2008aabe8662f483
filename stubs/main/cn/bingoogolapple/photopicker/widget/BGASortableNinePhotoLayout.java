// Stand-in for BGA PhotoPicker: BGASortableNinePhotoLayout, a grid of the picked images, each with
// a delete mark, and an add item while fewer than app:bga_snpl_maxItemCount (default 9) are shown.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BGASortableNinePhotoLayout extends GridLayout {
    private final int maxItemCount;
    private final int itemSize;
    private ArrayList<Uri> data = new ArrayList<>();
    private Delegate delegate;

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Columns are fixed at four here; the library takes the column count from a layout
        // attribute.
        setColumnCount(4);
        int attr = context.getResources().getIdentifier("bga_snpl_maxItemCount", "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        maxItemCount = a.getInt(0, 9);
        a.recycle();
        itemSize = (int) (72 * context.getResources().getDisplayMetrics().density);
        refresh();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** The list is shown as it is; null shows none. */
    public void setData(ArrayList<Uri> photos) {
        data = photos != null ? photos : new ArrayList<>();
        refresh();
    }

    private void refresh() {
        removeAllViews();
        for (int i = 0; i < data.size() && i < maxItemCount; i++) {
            int position = i;
            Uri model = data.get(i);
            FrameLayout item = new FrameLayout(getContext());
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(image).load(model).centerCrop().into(image);
            image.setOnClickListener(v -> {
                if (delegate != null) {
                    delegate.onClickNinePhotoItem(this, v, position, model, data);
                }
            });
            item.addView(image, new FrameLayout.LayoutParams(-1, -1));
            TextView delete = label("×", Color.WHITE, 0x99000000);
            delete.setOnClickListener(v -> {
                if (delegate != null) {
                    delegate.onClickDeleteNinePhotoItem(this, v, position, model, data);
                }
                refresh();
            });
            int markSize = itemSize / 3;
            item.addView(delete, new FrameLayout.LayoutParams(markSize, markSize, Gravity.TOP | Gravity.END));
            addItem(item);
        }
        if (data.size() < maxItemCount) {
            TextView add = label("添加", Color.DKGRAY, Color.LTGRAY);
            add.setOnClickListener(v -> {
                if (delegate != null) {
                    delegate.onClickAddNinePhotoItem(this, v, data.size(), data);
                }
            });
            addItem(add);
        }
    }

    private TextView label(String text, int textColor, int background) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(textColor);
        view.setBackgroundColor(background);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private void addItem(View item) {
        LayoutParams lp = new LayoutParams();
        lp.width = itemSize;
        lp.height = itemSize;
        lp.setMargins(4, 4, 4, 4);
        addView(item, lp);
    }

    public interface Delegate {
        void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<Uri> models);

        void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, Uri model, ArrayList<Uri> models);

        void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, Uri model, ArrayList<Uri> models);

        /**
         * Nothing in this stub can drag items, so onNinePhotoItemExchanged is never called, unlike
         * the library, whose sortable grid reports drag reorders through it.
         */
        void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<Uri> models);
    }
}
