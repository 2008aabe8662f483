/*
 * Sends all app image loading through Glide. The public load variants all call loadImage, which
 * turns placeholder, error and transform arguments into request options, can add a cross-fade, and
 * binds the request to the ImageView. If the source is null or building the request throws, the
 * view gets a transparent drawable instead. clearMemory and trimMemory pass Android memory signals
 * to Glide and swallow any failure, printing it only in debug mode.
 */
package com.qt.common.img

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ViewTarget
import com.qt.common.CommonConfig
import com.qt.common.img.transform.BlurTransformation
import com.qt.common.img.transform.MaskTransformation
import kotlin.jvm.JvmStatic

/**
 * 图片加载类，统一APP加载图片的方式
 */
object ImageLoader {

    private val placeholderDrawable = ColorDrawable(Color.TRANSPARENT)
    /**
     * Transparent fallback, so the view drops whatever image it showed before when nothing is
     * handed to Glide.
     */
    private val errorDrawable = ColorDrawable(Color.TRANSPARENT)

    /**
     * 加载图片，可以加载gif动图
     */
    @JvmStatic
    fun load(imageView: ImageView, imageSource: Any?, placeHolder: Any? = null, error: Any? = null) {
        // Relies on loadImage's defaults: cross-fade on and no transformation.
        loadImage(imageView, imageSource, placeHolder, error)
    }

    /**
     * @param imageView             目标ImageView
     * @param imageSource           图片源
     * @param holder                占位图，支持资源ID或Drawable
     * @param error                 错误图，支持资源ID或Drawable
     * @param anim                  是否使用过渡动画
     * @param trans                 图片变换器
     *                              * 支持BlurTransformation，MaskTransformation
     */
    @JvmStatic
    fun loadImage(imageView: ImageView,
                  imageSource: Any?,
                  holder: Any?,
                  error: Any?,
                  anim: Boolean = true,
                  trans: Transformation<Bitmap>? = null) {
        // 如果图片源不是空，加载图片
        if (imageSource != null) {
            // Stays null unless into() returns, which is how the check below tells whether Glide
            // took the request.
            var target: ViewTarget<*, *>? = null
            try {
                val options = RequestOptions()
                // Only an Int resource ID or a Drawable is applied. Any other type, or null,
                // leaves no placeholder set.
                holder?.let { ph ->
                    when (ph) {
                        is Int -> options.placeholder(ph)
                        is Drawable -> options.placeholder(ph)
                        else -> {
                            // 不支持其他设置
                        }
                    }
                }
                // Glide shows this image if its asynchronous load fails. The errorDrawable
                // fallback below only covers a null source or an exception while the request is
                // being built.
                error?.let { err ->
                    when (err) {
                        is Int -> options.error(err)
                        is Drawable -> options.error(err)
                        else -> {
                            // 不支持其他设置
                        }
                    }
                }
                // 设置变换器
                trans?.let { t ->
                    options.transform(t)
                }
                // 设置缓存策略
                options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                val builder = Glide.with(imageView).load(imageSource).apply(options)
                if (anim) {
                    // The cross-fade is added only when anim is true. loadWithBlur and
                    // loadWithMask keep the default of true.
                    builder.transition(DrawableTransitionOptions.withCrossFade())
                }
                target = builder.into(imageView)
            } catch (e: Throwable) {
                // The error is swallowed, and target is still null, so execution falls through to
                // the transparent fallback.
                if (CommonConfig.isDebugMode()) {
                    e.printStackTrace()
                }
            }
            // 已交给Glide加载
            if (target != null) {
                return
            }
        }
        // 图片源为空或加载出错时，显示默认的错误占位图
        imageView.setImageDrawable(errorDrawable)
    }

    /**
     * 加载图片，并对结果设置高斯模糊
     */
    @JvmStatic
    fun loadWithBlur(imageView: ImageView, imageSource: Any?, placeHolder: Any? = null, error: Any? = null) {
        // A new BlurTransformation is built on each call and is the only transform.
        loadImage(imageView, imageSource, placeHolder, error, trans = BlurTransformation())
    }

    /**
     * 加载图片，并把图片覆盖上一个遮罩
     */
    @JvmStatic
    fun loadWithMask(imageView: ImageView,
                     imageSource: Any?,
                     @DrawableRes maskResourceId: Int,
                     placeHolder: Any? = null, error: Any? = null) {
        // maskResourceId goes to MaskTransformation unchecked. @DrawableRes only lets lint check
        // the argument.
        loadImage(imageView, imageSource, placeHolder, error, trans = MaskTransformation(maskResourceId))
    }

    /**
     * 清除当前APP占用的所有图片内存
     */
    fun clearMemory(context: Context?) {
        // A null context makes this a no-op.
        context?.let {
            try {
                Glide.get(it).clearMemory()
            } catch (t: Throwable) {
                if (CommonConfig.isDebugMode()) {
                    t.printStackTrace()
                }
            }
        }
    }

    /**
     * 释放指定级别的资源
     */
    fun trimMemory(context: Context?, level: Int) {
        context?.let {
            try {
                // At level 20 all of Glide's memory is cleared. Every other level is passed
                // unchanged to Glide's trimMemory, which decides how much to free.
                when (level) {
                    // 当你收到这个通知时，说明当前的UI界面已经对用户不可见了，这时如果你处理一些占用内存很大的资源，那清理这些资源是个非常好的选择。
                    20 -> Glide.get(it).clearMemory()
                    else ->  Glide.get(it).trimMemory(level)
                }
            } catch (t: Throwable) {
                if (CommonConfig.isDebugMode()) {
                    t.printStackTrace()
                }
            }
        }
    }

}
