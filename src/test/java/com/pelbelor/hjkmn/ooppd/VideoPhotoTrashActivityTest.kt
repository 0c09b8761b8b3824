/*
 * Robolectric tests of the import screen for pictures. TestMedia supplies two original files, the
 * screen lists them, all are selected, and the clear button leads to a single delete-confirm
 * dialog. A normal import records the copies in the database and deletes the originals on confirm.
 * A folder import instead returns the copies as Photo results with code 701, writes no top-level
 * rows, and keeps the originals on cancel. until polls the main looper while work runs off it.
 */
package com.pelbelor.hjkmn.ooppd

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hzqj.player.midnight.R
import com.pelbelor.hjkmn.ooppd.nmbjn.Photo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.DeleteConfirmDialog
import unnamed.LoadingDialog
import unnamed.TestMedia
import unnamed.VideoPhotoAdapter
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoPhotoTrashActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun until(activity: VideoPhotoTrashActivity, done: () -> Boolean) {
        var tries = 0
        // Stops once done() holds or after 300 tries of about 10 ms each. It never fails by
        // itself; the next assertion does.
        while (!done() && tries++ < 300) {
            Thread.sleep(10)
            shadowOf(activity.mainLooper).idle()
        }
    }

    /** Opens the import screen on two photos, selects all, imports and returns the delete dialog; [lastGone] deletes the last original first. */
    private fun importAll(originals: List<File>, isFolder: Boolean, lastGone: Boolean = false): Pair<VideoPhotoTrashActivity, DeleteConfirmDialog> {
        TestMedia.install(photos = originals)
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoPhotoTrashActivity::class.java)
            .putExtra("file_type", 1).putExtra("isFolder", isFolder)
        val activity = Robolectric.buildActivity(VideoPhotoTrashActivity::class.java, intent).setup().get()
        // Waits until the adapter holds both photos.
        until(activity) { activity.findViewById<RecyclerView>(R.id.recycler_view).adapter?.itemCount == 2 }
        activity.findViewById<View>(R.id.tv_select_all).performClick()
        assertEquals("已选2", activity.findViewById<TextView>(R.id.tv_select_count).text.toString())
        // Deletes the file behind the last row after it was selected, so only one of the two can
        // be copied.
        if (lastGone) File((activity.findViewById<RecyclerView>(R.id.recycler_view).adapter as VideoPhotoAdapter).data.last().path!!).delete()
        activity.findViewById<View>(R.id.tv_clear).performClick()
        until(activity) { ShadowDialog.getLatestDialog() is DeleteConfirmDialog }
        // Exactly one delete dialog is shown, not one per file.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is DeleteConfirmDialog })
        return activity to ShadowDialog.getLatestDialog() as DeleteConfirmDialog
    }

    /**
     * Distinct contents let the checks match each stored copy to its original.
     */
    private fun photos() = (1..2).map { File(tmp.root, "p$it.jpg").apply { writeText("photo $it") } }

    @Test
    fun importCopiesStoresAndDeletesOriginals() {
        val originals = photos()
        val (activity, dialog) = importAll(originals, false)
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        // Runs the main-thread work the confirm posted.
        shadowOf(activity.mainLooper).idle()
        assertTrue(originals.none { it.exists() })
        val stored = activity.mViewModel.fileDao.queryAll().filter { it.type == 1 && it.fileType == 1 }
        assertEquals(setOf("photo 1", "photo 2"), stored.map { File(it.absolutePath).readText() }.toSet())
        // Stored paths point at copies, none inside the originals' folder.
        assertTrue(stored.none { it.absolutePath!!.startsWith(tmp.root.path) })
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aMissingLastOriginalStillEndsInTheDeleteDialog() {
        val (activity, _) = importAll(photos(), false, lastGone = true)
        // Only the photo whose file still exists is stored, and the loading dialog is not left
        // showing.
        assertEquals(1, activity.mViewModel.fileDao.queryAll().count { it.type == 1 && it.fileType == 1 })
        assertFalse(ShadowDialog.getShownDialogs().any { it is LoadingDialog && it.isShowing })
    }

    @Test
    fun folderImportHandsBackPhotos() {
        val originals = photos()
        val (activity, dialog) = importAll(originals, true)
        dialog.findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(originals.all { it.exists() })
        // The screen finishes with result code 701 and the copies under the "photo" extra.
        assertEquals(701, shadowOf(activity).resultCode)
        val photos = shadowOf(activity).resultIntent.getParcelableArrayListExtra<Photo>("photo")!!
        assertEquals(2, photos.size)
        assertTrue(photos.all { File(it.absolutePath!!).exists() })
        // The folder import wrote no top-level picture rows.
        assertFalse(activity.mViewModel.fileDao.queryAll().any { it.type == 1 && it.fileType == 1 })
    }
}
