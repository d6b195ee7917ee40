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
import kotlin.reflect.KClass

object uh0 {
    // The size of a collection, else the default.
    fun i(items: Iterable<*>, default: Int): Int = if (items is Collection<*>) items.size else default
}

object sh0 {
    fun <A, B> b0(first: Iterable<A>, second: Iterable<B>): List<Pair<A, B>> = first.zip(second)

    fun <T> L(list: List<T>): T = list.single()
}

object v33 {
    fun <K, V> j(pairs: Iterable<Pair<K, V>>): Map<K, V> = pairs.toMap()
}

object oi2 {
    fun c(first: Any?, second: Any?): Boolean = first == second
}

object wb1 {
    @JvmField
    val x: List<Nothing> = emptyList()
}

class ub4 {
    fun b(type: Class<*>): KClass<*> = type.kotlin

    companion object {
        @JvmField
        val a = ub4()
    }
}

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

typealias l75 = Lazy<*>

// X: the file's bounds; Y: true when the EXIF orientation says it is stored turned by 90 or 270 degrees.
class gt0(file: File) {
    @JvmField
    val X: l75 = lazy { BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(file.path, it) } }

    @JvmField
    val Y: l75 = lazy { ExifInterface(file.path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1) in 5..8 }
}

data class rb2(val width: Int, val height: Int, val file: File)

class gm4(val digest: MessageDigest)

class si(val executor: ExecutorService) : Executor by executor

enum class gg4 { DOUBLE }
