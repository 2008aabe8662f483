/*
 * Provides a Glide transformation that copies the image onto a pooled ARGB_8888 bitmap of the same
 * size and draws the mask drawable stretched over all of it. Its cache key, equality and hash
 * depend only on the drawable id.
 */
package com.qt.common.img.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.qt.common.CommonConfig
import java.security.MessageDigest

/** Draws the mask drawable over the whole image. */
class MaskTransformation(@DrawableRes private val maskId: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val bitmap = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Drawing with no paint copies the source pixel for pixel at the origin.
        canvas.drawBitmap(toTransform, 0f, 0f, null)
        // The drawable is resolved through CommonConfig's context, and a null result leaves the
        // copied image unmasked.
        ContextCompat.getDrawable(CommonConfig.getContext(), maskId)?.let {
            it.setBounds(0, 0, bitmap.width, bitmap.height)
            it.draw(canvas)
        }
        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("com.qt.common.img.transform.MaskTransformation$maskId".toByteArray())
    }

    override fun equals(other: Any?) = other is MaskTransformation && other.maskId == maskId

    override fun hashCode() = "MaskTransformation$maskId".hashCode()
}
