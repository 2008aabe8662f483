/*
 * Provides a Glide transformation that blurs an image. It shrinks the bitmap by the sampling
 * factor, runs a horizontal then a vertical box blur of the given radius twice over the pixel
 * array, and returns the small bitmap for Glide to scale when drawn. The disk cache key, equality
 * and hash all include radius and sampling, so results with different settings are cached apart.
 */
package com.qt.common.img.transform

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Blurs the image: it is scaled down by sampling, box-blurred across and down twice (close to a
 * Gaussian blur) and scaled back up when drawn.
 */
class BlurTransformation(private val radius: Int = 8, private val sampling: Int = 4) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // With sampling 4, a 1000×600 image becomes 250×150, and maxOf keeps each side at least
        // one pixel.
        val w = maxOf(1, toTransform.width / sampling)
        val h = maxOf(1, toTransform.height / sampling)
        val bitmap = Bitmap.createScaledBitmap(toTransform, w, h, true).copy(Bitmap.Config.ARGB_8888, true)
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        repeat(2) {
            // The first call walks rows, with pixels one apart and rows w apart; the second walks
            // columns, with pixels w apart and columns one apart.
            boxBlur(pixels, w, h, 1, w)
            boxBlur(pixels, h, w, w, 1)
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        return bitmap
    }

    /** Averages each pixel with its radius neighbours along lines of length n (step apart, lineStep between lines). */
    private fun boxBlur(pixels: IntArray, n: Int, lines: Int, step: Int, lineStep: Int) {
        val line = IntArray(n)
        for (l in 0 until lines) {
            for (i in 0 until n) line[i] = pixels[l * lineStep + i * step]
            for (i in 0 until n) {
                var a = 0; var r = 0; var g = 0; var b = 0
                // Near an edge the window is clipped, so at i=0 with radius 8 only nine pixels are
                // averaged.
                val from = maxOf(0, i - radius)
                val to = minOf(n - 1, i + radius)
                for (j in from..to) {
                    val c = line[j]
                    a += c ushr 24; r += c shr 16 and 0xff; g += c shr 8 and 0xff; b += c and 0xff
                }
                val count = to - from + 1
                pixels[l * lineStep + i * step] = (a / count shl 24) or (r / count shl 16) or (g / count shl 8) or (b / count)
            }
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("com.qt.common.img.transform.BlurTransformation$radius.$sampling".toByteArray())
    }

    override fun equals(other: Any?) = other is BlurTransformation && other.radius == radius && other.sampling == sampling

    override fun hashCode() = "BlurTransformation$radius.$sampling".hashCode()
}
