package unnamed

import android.content.ContentResolver
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

// Reporters print one line to standard error and never throw.
object rp4 {
    fun h(message: String, value: Any?) = System.err.println(message + value)

    fun n(message: String) = System.err.println(message)
}

object di3 {
    fun i(message: StringBuilder, value: Any?) = rp4.h("$message, ", value)

    fun p(message: String, value: Any?) = rp4.h(message, value)
}

object og1 {
    fun k(error: Throwable) = rp4.h("", error)
}

class j93(@JvmField val b: String, private val prefix: String) {
    fun a(message: String): String = prefix + message

    companion object {
        @JvmField
        val Z = j93("MobileVisionBase", "")
    }
}

// Copies the content at uri into file.
class ld2(
    private val file: File,
    private val uri: Uri,
    private val resolver: ContentResolver,
    val typeId: Int,
) : () -> Unit {
    override fun invoke() {
        resolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
    }
}

object ta7 {
    suspend fun a(block: () -> Unit) = runInterruptible(Dispatchers.IO) { block() }
}

// X: the file's bounds; Y: true when the EXIF orientation says it is stored turned by 90 or 270 degrees.
class gt0(file: File) {
    @JvmField
    val X: Lazy<BitmapFactory.Options> = lazy { BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(file.path, it) } }

    @JvmField
    val Y: Lazy<Boolean> = lazy { ExifInterface(file.path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1) in 5..8 }
}

data class rb2(val width: Int, val height: Int, val file: File)

class gm4(val digest: MessageDigest)

class si(val executor: ExecutorService) : Executor by executor

enum class gg4 { DOUBLE }
