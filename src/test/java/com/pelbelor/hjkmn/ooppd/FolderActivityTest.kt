/*
 * Robolectric tests of a vault folder in edit mode: renaming, deleting, saving to the public
 * album, and moving items to another folder or back to the top level. open builds the file list
 * for a file type and stores a default folder whose photoList is a Gson JSON array of Photo
 * entries pointing at real PNG files. It then opens that folder from the list, enters edit mode
 * and registers the test on EventBus, so updates records only messages posted during the test.
 * stored reads a folder's list back from the database and shown reads the screen's adapter, so
 * steps can check both.
 */
package com.pelbelor.hjkmn.ooppd

import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hzqj.player.midnight.R
import com.pelbelor.hjkmn.ooppd.VaultUi.idle
import com.pelbelor.hjkmn.ooppd.VaultUi.rows
import com.pelbelor.hjkmn.ooppd.VaultUi.tap
import com.pelbelor.hjkmn.ooppd.ghgjd.FileDao
import com.pelbelor.hjkmn.ooppd.nmbjn.EventMessage
import com.pelbelor.hjkmn.ooppd.nmbjn.FileEntity
import com.pelbelor.hjkmn.ooppd.nmbjn.Photo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FolderActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var list: FileListActivity
    /**
     * Destroys the list activity built by open, and does nothing until open has run.
     */
    private var unregister = {}
    private lateinit var dao: FileDao
    /**
     * Messages of every EventMessage posted after open registered this test.
     */
    private val updates = mutableListOf<String>()

    /**
     * EventBus calls this for each EventMessage while the test is registered; the default thread
     * mode delivers on the posting thread.
     */
    @Subscribe
    fun onEvent(event: EventMessage) { updates += event.message }

    /** Opens the default folder of [fileType] holding [names] from the file list. */
    private fun open(fileType: Int, names: List<String>, vararg others: FileEntity): FolderActivity {
        val controller = Robolectric.buildActivity(FileListActivity::class.java, Intent().putExtra("file_type", fileType)).setup()
        list = controller.get()
        unregister = { controller.destroy() }
        dao = list.mViewModel.fileDao
        val photos = names.map { name ->
            val file = File(tmp.root, name)
            // Writes a real 4×4 PNG so each Photo points at an existing, decodable image file.
            file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            Photo().apply { title = name; this.fileType = fileType; absolutePath = file.path }
        }
        // The folder's id is fileType + 1 and its file type is fileType + 2. Pictures (1)
        // therefore give id 2 and file type 3, and videos (2) give id 3 and file type 4; stored(2)
        // and stored(3) rely on these ids.
        dao.insert(FileEntity().apply { id = fileType + 1; type = 2; title = "默认文件夹"; this.fileType = fileType + 2; photoList = Gson().toJson(photos) })
        others.forEach { dao.insert(it) }
        // The update message makes the already open list reload and show the rows just inserted.
        EventBus.getDefault().post(EventMessage("update"))
        idle()
        // Opens the first row, which the later id 2 and id 3 checks take to be the default folder.
        tap(list.findViewById(R.id.rv_file), 0)
        val folder = Robolectric.buildActivity(FolderActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        idle()
        folder.findViewById<View>(R.id.tv_edit).performClick()
        idle()
        // Registered last, so the update posted during setup is not counted.
        EventBus.getDefault().register(this)
        return folder
    }

    @After
    fun close() {
        // Unregisters before destroying the list, so no later message reaches this instance.
        EventBus.getDefault().unregister(this)
        unregister()
    }

    private fun stored(id: Int): List<String> =
        Gson().fromJson<List<Photo>>(dao.queryById(id)!!.photoList, object : TypeToken<List<Photo>>() {}.type).map { it.title }

    private fun shown(folder: FolderActivity) = rows(folder.findViewById(R.id.rv_file)).map { (it as Photo).title }

    /**
     * Confirms the latest dialog and lets the work it starts settle.
     */
    private fun sure() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick().also { idle() }

    @Test
    fun pictureFolderRenamesDeletesSavesAndMoves() {
        // A second picture folder that serves as the move target.
        val other = FileEntity().apply { type = 2; isFolder = true; title = "B"; fileType = 1 }
        val folder = open(1, listOf("p1.png", "p2.png", "p3.png"), other)
        val rv = folder.findViewById<RecyclerView>(R.id.rv_file)
        tap(rv, 0, R.id.iv_rename)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.edt_name).setText("新名")
        sure()
        // Renaming changes the stored title of the first entry only.
        assertEquals(listOf("新名", "p2.png", "p3.png"), stored(2))
        tap(rv, 1, R.id.iv_delete)
        sure()
        assertEquals(listOf("新名", "p3.png"), stored(2))
        assertEquals(listOf("新名", "p3.png"), shown(folder))
        assertEquals(listOf("update", "update"), updates) // one per save

        tap(rv, 0, R.id.iv_selected)
        folder.findViewById<View>(R.id.tv_import).performClick()
        sure()
        // Saving to the album copies one file into the public Pictures directory and leaves it in
        // the folder.
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list()!!.size)
        assertEquals(listOf("新名", "p3.png"), stored(2))

        folder.findViewById<View>(R.id.tv_move).performClick()
        idle()
        // The first choice in the move dialog is folder B, as the stored(b.id) check then shows.
        ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.ll_folders).getChildAt(0).performClick()
        idle()
        val b = dao.queryAll().single { it.title == "B" }
        assertEquals(listOf("新名"), stored(b.id))
        assertEquals(listOf("p3.png"), stored(2))
        // After the move the folder screen closes and starts B's folder screen, passing B as JSON.
        assertTrue(folder.isFinishing)
        shadowOf(folder).nextStartedActivity.let {
            assertEquals(1, it.getIntExtra("file_type", 0))
            assertEquals("B", Gson().fromJson(it.getStringExtra("fileDao"), FileEntity::class.java).title)
        }
    }

    @Test
    fun videoFolderSavesToAlbumAndMovesBackToTopLevel() {
        val folder = open(2, listOf("v1.mp4", "v2.mp4", "v3.mp4"))
        val rv = folder.findViewById<RecyclerView>(R.id.rv_file)
        tap(rv, 0, R.id.iv_selected)
        folder.findViewById<View>(R.id.tv_import).performClick()
        sure()
        // Saving a video copies it into the public Movies directory and, unlike a picture, removes
        // it from the folder.
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).list()!!.size)
        assertEquals(listOf("v2.mp4", "v3.mp4"), stored(3))
        assertEquals(listOf("v2.mp4", "v3.mp4"), shown(folder))

        // Selects the two remaining videos.
        folder.findViewById<View>(R.id.tv_all).performClick()
        idle()
        folder.findViewById<View>(R.id.tv_move).performClick()
        idle()
        // There is no other video folder here, and the confirm moves both videos out to the top
        // level.
        sure()
        assertEquals(listOf<String>(), stored(3))
        val top = dao.queryAll().filter { it.type == 1 }
        // Moved-out videos become top-level entries with type 1, file type 2 and level 0.
        assertEquals(listOf("v2.mp4 2 0", "v3.mp4 2 0"), top.map { "${it.title} ${it.fileType} ${it.level}" })
        assertTrue(folder.isFinishing)
        assertEquals(2, updates.size) // the move-out saves the folder once, after both inserts
        // The list reloaded on that single update and shows both videos after the default folder.
        assertEquals(listOf("默认文件夹", "v2.mp4", "v3.mp4"), rows(list.findViewById(R.id.rv_file)).map { (it as FileEntity).title })
    }
}
