/*
 * Gathers small helpers: printing one line to standard error, a log tag holder, a job that copies
 * a content Uri into a file and runs through IoRunner on the IO dispatcher, lazy reads of an
 * image's bounds and EXIF rotation, and plain holders for a size, a digest and an executor.
 * ImageBounds opens the file only when one of its properties is first read, and each property
 * reads it at most once.
 */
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
object Reporter {
    /**
     * Joins message and value with no separator, so the message must carry its own punctuation; a
     * null value prints as null.
     */
    fun report(message: String, value: Any?) = System.err.println(message + value)

    fun report(message: String) = System.err.println(message)
}

object DiagnosticReporter {
    /**
     * Puts a comma and a space after the builder's text, before the value.
     */
    fun report(message: StringBuilder, value: Any?) = Reporter.report("$message, ", value)

    fun report(message: String, value: Any?) = Reporter.report(message, value)
}

object ErrorReporter {
    fun report(error: Throwable) = Reporter.report("", error)
}

class TaggedLogger(@JvmField val tag: String, private val prefix: String) {
    fun format(message: String): String = prefix + message

    companion object {
        @JvmField
        val mobileVisionBase = TaggedLogger("MobileVisionBase", "")
    }
}

// Copies the content at uri into file.
class UriToFileCopy(
    private val file: File,
    private val uri: Uri,
    private val resolver: ContentResolver,
    val typeId: Int,
) : () -> Unit {
    override fun invoke() {
        // Throws NullPointerException if the resolver returns no stream; use closes both streams
        // even when the copy fails, and any existing content of the file is replaced.
        resolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
    }
}

object IoRunner {
    /**
     * Cancelling the calling coroutine interrupts the thread that runs the block.
     */
    suspend fun run(block: () -> Unit) = runInterruptible(Dispatchers.IO) { block() }
}

// The file's bounds, and whether the EXIF orientation says it is stored turned by 90 or 270 degrees.
class ImageBounds(file: File) {
    @JvmField
    val options: Lazy<BitmapFactory.Options> = lazy { BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(file.path, it) } }

    @JvmField
    val rotated: Lazy<Boolean> = lazy {
        // Orientations 5 to 8 (transpose, rotate 90, transverse, rotate 270) swap the axes; a
        // missing tag reads as normal and gives false.
        ExifInterface(file.path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL) in
            ExifInterface.ORIENTATION_TRANSPOSE..ExifInterface.ORIENTATION_ROTATE_270
    }
}

data class ImageSize(val width: Int, val height: Int, val file: File)

class DigestHolder(val digest: MessageDigest)

class DelegatingExecutor(val executor: ExecutorService) : Executor by executor

enum class ReturnType { DOUBLE }
