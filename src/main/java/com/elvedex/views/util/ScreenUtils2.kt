/*
 * Converts between dp and pixels, reads screen, status-bar and navigation-bar metrics, measures
 * views and builds pressed-state color lists. Density and display size come from DisplayInfo,
 * while scaled density and bar heights are read from the system Resources, so none of these calls
 * needs an Activity or Context. Only hasNavigationBar needs an Activity, because it compares the
 * real display size against the window's laid-out views. dip2px and px2dip simply forward to dp2px
 * and px2dp.
 */
package com.elvedex.views.util

import android.app.Activity
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import kotlin.jvm.JvmStatic
import kotlin.math.ceil

/** 屏幕尺寸工具类
 *
 */
object ScreenUtils2 {

  private const val statusBarHeightResName = "status_bar_height"
  private const val navBarHeightResName = "navigation_bar_height"

  /**
   * 创建ColorStateList（仅支持点击状态）。
   *
   * @param normalColor 默认的颜色
   * @param pressColor  按下的颜色。
   */
  @JvmStatic
  fun createColorStateList(@ColorInt normalColor: Int, @ColorInt pressColor: Int): ColorStateList {
    // Pressed comes first because a ColorStateList returns the first state set that matches. The
    // empty set matches every state, so if it were first the pressed color would never show.
    val colors = intArrayOf(pressColor, normalColor)
    val states = arrayOfNulls<IntArray>(2)
    states[0] = intArrayOf(android.R.attr.state_pressed)
    states[1] = IntArray(0)
    return ColorStateList(states, colors)
  }

  @JvmStatic
  fun createDefaultColorStateList(): ColorStateList {
    // The normal color is fully transparent and the pressed color is a fixed translucent constant,
    // so only a press is visible.
    return createColorStateList(Color.TRANSPARENT, Color.parseColor("#0A00FF00"))
  }

  @JvmStatic
  fun dip2px(dimension: Float): Float {
    return dp2px(dimension)
  }

  @JvmStatic
  fun dp2px(dimension: Float): Float {
    // Rounds up, not to nearest. For example, 10dp at density 2.75 gives 27.5, which becomes 28px.
    return ceil((dimension * getDensity()).toDouble()).toFloat()
  }

  @JvmStatic
  fun getDensity(): Float {
    return DisplayInfo.getDensity()
  }

  @JvmStatic
  fun getDisplayHeight(): Int {
    return DisplayInfo.getDisplayHeight()
  }

  @JvmStatic
  fun getDisplayWidth(): Int {
    return DisplayInfo.getDisplayWidth()
  }

  @JvmStatic
  fun getScaledDensity(): Float {
    // This is the system-wide font scaling, not the density of any particular Context.
    return Resources.getSystem().displayMetrics.scaledDensity
  }

  @JvmStatic
  fun getStatusBarHeight(): Int {
    // getIdentifier returns 0 if the platform lacks this dimen, and getDimensionPixelSize(0) then
    // throws Resources.NotFoundException.
    val resourceId = Resources.getSystem().getIdentifier(statusBarHeightResName, "dimen", "android")
    return Resources.getSystem().getDimensionPixelSize(resourceId)
  }

  @JvmStatic
  fun getNavigationBarHeight(): Int {
    // Same lookup as the status bar. If the navigation bar dimen is missing, this throws instead
    // of returning 0.
    val resourceId = Resources.getSystem().getIdentifier(navBarHeightResName, "dimen", "android")
    return Resources.getSystem().getDimensionPixelSize(resourceId)
  }

  @JvmStatic
  fun hasNavigationBar(activity: Activity?): Boolean {
    if (activity == null) {
      return false
    }
    // A missing window manager or window is reported as "no navigation bar" rather than as an
    // error.
    val display = activity.windowManager?.defaultDisplay ?: return false
    val realDisplaySize = Point()
    display.getRealSize(realDisplaySize)
    val decorView = activity.window?.decorView ?: return false
    // In landscape, the content view filling the full real width means no side bar. In portrait,
    // the visible frame reaching the real bottom means no bottom bar.
    if (activity.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      val contentView = decorView.findViewById<View>(android.R.id.content)
      if (realDisplaySize.x == contentView.width) {
        return false
      }
    } else {
      val rect = Rect()
      decorView.getWindowVisibleDisplayFrame(rect)
      if (rect.bottom == realDisplaySize.y) {
        return false
      }
    }
    return true
  }

  @JvmStatic
  fun measureViewHeight(view: View): Int {
    // largest size a MeasureSpec can hold
    val widthSpec = View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST)
    val heightSpec = View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST)
    // This overwrites the view's current measured size, so measure before the next layout pass or
    // expect the values to be replaced.
    view.measure(widthSpec, heightSpec)
    return view.measuredHeight
  }

  @JvmStatic
  fun measureViewWidth(view: View): Int {
    // largest size a MeasureSpec can hold
    val widthSpec = View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST)
    val heightSpec = View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST)
    view.measure(widthSpec, heightSpec)
    return view.measuredWidth
  }

  @JvmStatic
  fun px2dip(pixel: Int): Float {
    return px2dp(pixel)
  }

  @JvmStatic
  fun px2dp(pixel: Int): Float {
    // Also rounds up. For example, 100px at density 2.75 gives 36.36, which becomes 37.
    return ceil((pixel / getDensity()).toDouble()).toFloat()
  }
}
