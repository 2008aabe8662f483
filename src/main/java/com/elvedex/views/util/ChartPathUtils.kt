package com.elvedex.views.util

import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import kotlin.jvm.JvmStatic
import kotlin.math.abs

/**
 * 图表路径绘制工具类
 *
 * ## 使用示例
 *
 * ```kotlin
 * // 1) 平滑路径（PointF 列表）
 * val points = listOf(PointF(0f, 0f), PointF(50f, 100f), PointF(100f, 50f))
 * val path = ChartPathUtils.buildPath(points)
 *
 * // 2) 平滑路径（二维数组）
 * val points2D = arrayOf(floatArrayOf(0f, 0f), floatArrayOf(50f, 100f), floatArrayOf(100f, 50f))
 * val smoothPath = ChartPathUtils.buildSmoothPath(points2D)
 *
 * // 3) 文字高度
 * val paint = Paint().apply { textSize = 60f; isAntiAlias = true }
 * val height = ChartPathUtils.textHeight(paint)
 *
 * // 4) 文字宽度
 * val width = ChartPathUtils.textWidth("120", paint)
 *
 * // 5) 绘制坐标（baseline）
 * val baseline = ChartPathUtils.baselineFromTop(10f, paint)
 * val baseline2 = ChartPathUtils.centerBaseline(100f, paint)
 * canvas.drawText("120", centerX, baseline, paint)
 * ```
 *
 * ## 主要功能
 *
 * ### 1. 图表路径绘制
 * - [buildPath] - 根据 PointF 列表构建平滑曲线路径（转换为数组后交给 [buildSmoothPath]）
 * - [buildSmoothPath] - 根据 float[][] 数组构建平滑曲线路径（首末段二次贝塞尔，中间段三次贝塞尔）
 *
 * ### 2. 文字度量工具
 * - [textHeight] - 获取文字高度（基于 ascent 和 descent）
 * - [textWidth] - 获取文字宽度
 *
 * ### 3. 文字坐标计算工具
 * - [baselineFromTop] - 根据顶部 Y 坐标计算 baseline（适用于 Top 对齐）
 * - [centerBaseline] - 根据中心 Y 坐标计算 baseline（适用于 Center 对齐）
 */
object ChartPathUtils {

    /**
     * 根据 PointF 点列构建平滑路径（纯函数）
     *
     * 将点列转换为 float 数组后交给 [buildSmoothPath]。
     *
     * @param trendPoints 点列
     * @return 路径；点列为 null 或为空时返回 null
     */
    @JvmStatic
    fun buildPath(trendPoints: List<PointF>?): Path? {
        if (trendPoints.isNullOrEmpty()) return null
        val arr = Array(trendPoints.size) { i ->
            floatArrayOf(trendPoints[i].x, trendPoints[i].y)
        }
        return buildSmoothPath(arr)
    }

    /**
     * 根据点数组构建通过所有点的平滑路径
     *
     * - 1 个点：只移动到该点
     * - 2 个点：直线连接
     * - 更多点：第一段与最后一段用二次贝塞尔曲线，中间段用三次贝塞尔曲线
     *
     * @param trendPoints 点数组，每项为 [x, y]
     * @return 路径；数组为 null 或为空时返回 null
     */
    @JvmStatic
    fun buildSmoothPath(trendPoints: Array<FloatArray>?): Path? {
        if (trendPoints.isNullOrEmpty()) return null

        val count = trendPoints.size
        // One point gives a bare moveTo and two points give a straight line. Curves need at least
        // one inner point.
        if (count <= 2) {
            return Path().apply {
                reset()
                moveTo(trendPoints[0][0], trendPoints[0][1])
                if (count != 1) {
                    lineTo(trendPoints[1][0], trendPoints[1][1])
                }
            }
        }
        // 计算中点
        val controlPoints = Array(count) { FloatArray(2) }
        // Each inner point P1..P(count-2) gets two control points: slot 2i lies before P(i+1) and
        // slot 2i+1 after it. Only the first 2*(count-2) slots are written or read.
        val secondPoints = Array(count * 2) { FloatArray(2) }
        // 第 1 步：计算相邻点之间的中点
        for (index in 0 until count - 1) {
            val nextIndex = index + 1
            controlPoints[index][0] = (trendPoints[index][0] + trendPoints[nextIndex][0]) / 2f
            controlPoints[index][1] = (trendPoints[index][1] + trendPoints[nextIndex][1]) / 2f
        }
        // 第 2 步：围绕每个中间点，按相邻中点的差值计算前后两个控制点
        for (index in 0 until count - 2) {
            // The tangent at P(i+1) is the difference of its neighbouring midpoints, which equals
            // (P(i+2) - P(i)) / 2. Each control point sits half of that before or after the point.
            // Both therefore lie on one line through the point, so the curve has no corner there.
            val secondIndex = index * 2
            val nextIndex = index + 1
            secondPoints[secondIndex][0] =
                trendPoints[nextIndex][0] - (controlPoints[nextIndex][0] - controlPoints[index][0]) * 0.5f
            secondPoints[secondIndex][1] =
                trendPoints[nextIndex][1] - (controlPoints[nextIndex][1] - controlPoints[index][1]) * 0.5f

            secondPoints[secondIndex + 1][0] =
                trendPoints[nextIndex][0] + (controlPoints[nextIndex][0] - controlPoints[index][0]) * (1f - 0.5f)
            secondPoints[secondIndex + 1][1] =
                trendPoints[nextIndex][1] + (controlPoints[nextIndex][1] - controlPoints[index][1]) * (1f - 0.5f)
        }

        // 第 3 步：构建路径
        return Path().apply {
            reset()
            // Example: (0,0),(50,100),(100,50) give midpoints (25,50),(75,75) and controls
            // (25,87.5) and (75,112.5). The second segment therefore rises above y=100 before
            // falling to 50.
            moveTo(trendPoints[0][0], trendPoints[0][1])

            for (index in 0 until count - 1) {
                when {
                    // 第一段：使用二次贝塞尔曲线（从第一个点到第二个点）
                    index == 0 -> {
                        val controlIdx = index
                        quadTo(
                            secondPoints[controlIdx][0],  // 控制点
                            secondPoints[controlIdx][1],
                            trendPoints[index + 1][0],    // 结束点
                            trendPoints[index + 1][1]
                        )
                    }
                    // 中间段：使用三次贝塞尔曲线（两个控制点）
                    index < count - 2 -> {
                        // Segment i runs from P(i) to P(i+1). It uses the after-control of P(i),
                        // which is slot 2i-1, and the before-control of P(i+1), which is slot 2i.
                        val controlIdx1 = index * 2 - 1  // 第一个控制点
                        val controlIdx2 = controlIdx1 + 1 // 第二个控制点
                        val xc1 = secondPoints[controlIdx1][0]
                        val yc1 = secondPoints[controlIdx1][1]
                        val xc2 = secondPoints[controlIdx2][0]
                        val yc2 = secondPoints[controlIdx2][1]
                        cubicTo(
                            xc1,              // 第一个控制点 X
                            yc1,              // 第一个控制点 Y
                            xc2,              // 第二个控制点 X
                            yc2,              // 第二个控制点 Y
                            trendPoints[index + 1][0],  // 结束点 X
                            trendPoints[index + 1][1]   // 结束点 Y
                        )
                    }
                    // 最后一段：使用二次贝塞尔曲线（到达最后一个点）
                    index == count - 2 -> {
                        // With three points, index 1 fails the middle branch and lands here. Only
                        // the after-control of the last inner point is used, so no tangent is
                        // imposed at the final point.
                        val controlIdx = index * 2 - 1
                        quadTo(
                            secondPoints[controlIdx][0],  // 控制点
                            secondPoints[controlIdx][1],
                            trendPoints[index + 1][0],    // 结束点（to 点）
                            trendPoints[index + 1][1]
                        )
                    }
                }
            }
        }
    }

    /**
     * 获取文字高度
     *
     * 使用 ascent 和 descent 计算文字的实际高度，不依赖于特定字符。
     *
     * @param fontPaint Paint 对象，用于测量文字
     * @return 文字高度（像素）
     */
    fun textHeight(fontPaint: Paint): Float {
        // ascent() is negative and descent() positive, so this equals descent minus ascent. That
        // is the full line height, whatever the text.
        return abs(fontPaint.ascent() - fontPaint.descent())
    }

    /**
     * 获取文字宽度
     *
     * 根据 Paint 的配置（字体大小、字体等）测量文字宽度。
     *
     * @param fontText 文字
     * @param paint Paint 对象，配置了字体大小、字体等
     * @return 文字宽度（像素）；paint 为 null 或文字为空时返回 0
     */
    fun textWidth(fontText: String?, paint: Paint?): Float {
        if (paint == null || fontText.isNullOrEmpty()) return 0f
        return paint.measureText(fontText)
    }

    /**
     * 根据顶部 Y 坐标计算 baseline（基线）
     *
     * 根据文字区域顶部的 Y 坐标，计算绘制文字时需要的 baseline Y 坐标。
     * 适用于"Top"对齐方式。
     *
     * 计算公式：baseline = topY + abs(ascent)
     *
     * @param topY 文字区域顶部的 Y 坐标（像素）
     * @param fontPaint Paint 对象，用于获取 ascent
     * @return baseline Y 坐标（像素），可直接用于 Canvas.drawText()
     */
    fun baselineFromTop(topY: Float, fontPaint: Paint): Float {
        // Subtracting the negative ascent moves the baseline down far enough for the top of the
        // ascent to meet topY.
        return topY + abs(fontPaint.ascent())
    }

    /**
     * 根据中心 Y 坐标计算 baseline（基线）
     *
     * 根据文字区域中心的 Y 坐标，计算绘制文字时需要的 baseline Y 坐标。
     * 适用于"Center"对齐方式。
     *
     * 计算公式：baseline = centerY - textHeight / 2 + abs(ascent)
     *
     * @param centerY 文字区域中心的 Y 坐标（像素）
     * @param fontPaint Paint 对象，用于获取文字高度和 ascent
     * @return baseline Y 坐标（像素），可直接用于 Canvas.drawText()
     */
    fun centerBaseline(centerY: Float, fontPaint: Paint): Float {
        val textHeight = abs(fontPaint.ascent() - fontPaint.descent())
        // This simplifies to centerY - (ascent + descent) / 2. Example: ascent -56 and descent 15
        // give a height of 71 and a baseline of centerY + 20.5.
        return centerY - textHeight / 2f + abs(fontPaint.ascent())
    }
}
