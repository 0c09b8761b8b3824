package unnamed

import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MediaImportTest {
    @Test
    fun deviceMediaIsListedNewestFirstCopiedAndTrashed() {
        val context = RuntimeEnvironment.getApplication()
        val dir = context.cacheDir
        val old = File(dir, "old.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val new = File(dir, "new.jpg").apply { writeText("new") }
        val video = File(dir, "v.mp4").apply { writeText("video") }
        TestMedia.install(photos = listOf(old, new), videos = listOf(video))
        val media = MediaRepository.getInstance(context)
        assertEquals(listOf("new.jpg 1", "old.jpg 1"), media.getPhotos().map { "${it.name} ${it.modeType}" })
        val videos = media.getVideos()
        assertEquals(listOf(video.absolutePath to 2), videos.map { it.path to it.modeType })

        val copy = FileUtils.getSaveFile(context, media.getPhotos()[1].name)
        FileCopier.copyFile(old.absolutePath, copy.absolutePath)
        assertArrayEquals(old.readBytes(), FileUtils.readFileByBytes(copy.absolutePath))

        assertTrue(media.isTrashed(videos[0]))
        assertFalse(video.exists())
    }
}
