/*
 * Tests, under Robolectric, the Android jobs of TypeAliasExpander: reading an image size through a
 * content Uri while honoring EXIF orientation, and logging an error. The image helper writes a
 * real JPEG into a temporary folder, sets its orientation tag, registers its stream with the
 * shadow ContentResolver and runs the suspend read under runBlocking.
 */
package unnamed

import android.media.ExifInterface
import android.net.Uri
import android.util.Log
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class AndroidJobsTest {
    @get:Rule
    val folder = TemporaryFolder()

    // A 40x20 JPEG with the given EXIF orientation, served at a content Uri.
    private fun imageSize(orientation: Int): ImageSize {
        val image = folder.newFile("image.jpg")
        ImageIO.write(BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", image)
        ExifInterface(image.path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "$orientation") }.saveAttributes()
        val uri = Uri.parse("content://images/photo")
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        shadowOf(resolver).registerInputStream(uri, image.inputStream())
        val copy = File(folder.root, "copy.jpg")
        // The copy does not exist yet; the read must return an ImageSize naming exactly that file.
        val size = runBlocking { TypeAliasExpander(0).readImageSize(uri, copy, resolver) } as ImageSize
        assertSame(copy, size.file)
        return size
    }

    @Test
    fun imageSizeSwapsWidthAndHeightOnlyWhenStoredTurned() {
        // 6 is ORIENTATION_ROTATE_90, so the stored 40x20 image reads as 20x40.
        assertEquals(listOf(20, 40), imageSize(6).let { listOf(it.width, it.height) })
        // TemporaryFolder.newFile throws when the name already exists, so the first run's files
        // are removed before the second.
        folder.root.listFiles()!!.forEach { it.delete() }
        assertEquals(listOf(40, 20), imageSize(1).let { listOf(it.width, it.height) })
    }

    @Test
    fun errorIsLogged() {
        val error = IllegalStateException("broken")
        TypeAliasExpander(0).logError(error)
        // single fails unless exactly one entry was logged under the tag.
        val entry = ShadowLog.getLogsForTag("MobileVisionBase").single()
        assertEquals(Log.ERROR, entry.type)
        assertEquals("Error preloading model resource", entry.msg)
        assertSame(error, entry.throwable)
    }
}
