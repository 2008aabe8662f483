/*
 * Adds ImageView extension functions that mirror ImageLoader's load, blur and mask helpers. Each
 * one calls loadImage directly with the receiver as the target, so the same fallback and default
 * cross-fade apply.
 */
package com.qt.common.img

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.qt.common.img.transform.BlurTransformation
import com.qt.common.img.transform.MaskTransformation

/**
 * ImageView的扩展方法，方便加载图片
 */
/**
 * 加载图片，可以加载gif动图
 */
fun ImageView.load(imageSource: Any?, placeHolder: Any? = null, error: Any? = null) {
    ImageLoader.loadImage(this, imageSource, placeHolder, error)
}


/**
 * 加载图片，并对结果设置高斯模糊
 */
fun ImageView.loadWithBlur(imageSource: Any?, placeHolder: Any? = null, error: Any? = null) {
    ImageLoader.loadImage(this, imageSource, placeHolder, error, trans = BlurTransformation())
}

/**
 * 加载图片，并把图片覆盖上一个遮罩
 */
fun ImageView.loadWithMask(imageSource: Any?, @DrawableRes maskResourceId: Int, placeHolder: Any? = null, error: Any? = null) {
    // As with the object method, each call builds a fresh MaskTransformation from the given
    // resource ID.
    ImageLoader.loadImage(this, imageSource, placeHolder, error, trans = MaskTransformation(maskResourceId))
}
