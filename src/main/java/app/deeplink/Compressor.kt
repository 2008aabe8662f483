package app.deeplink

import com.bytedance.applog.AppLog
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

object Compressor {

    /** The text's UTF-8 bytes, gzipped when AppLog sends compressed (its Content-Encoding gzip). */
    @JvmStatic
    fun compress(text: String): ByteArray {
        val bytes = text.toByteArray()
        if (!AppLog.getEncryptAndCompress()) {
            return bytes
        }
        val out = ByteArrayOutputStream()
        GZIPOutputStream(out).use { it.write(bytes) }
        return out.toByteArray()
    }
}
