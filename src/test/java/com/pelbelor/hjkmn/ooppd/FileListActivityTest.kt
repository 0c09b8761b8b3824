/*
 * A Robolectric test of the vault file list. It reaches the list from the home screen, creates a
 * folder through two dialogs, reloads on an EventBus "update" message, opens a folder and a
 * picture, and starts the import screen. VaultUi holds helpers that FolderActivityTest also
 * imports. idle pumps the main looper while background results arrive, rows reads the adapter's
 * data list, and tap clicks a row or a view inside it and then idles.
 */
package com.pelbelor.hjkmn.ooppd

import android.Manifest
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hzqj.player.midnight.R
import com.pelbelor.hjkmn.ooppd.nmbjn.EventMessage
import com.pelbelor.hjkmn.ooppd.nmbjn.FileEntity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import com.pelbelor.hjkmn.ooppd.VaultUi.idle
import com.pelbelor.hjkmn.ooppd.VaultUi.rows
import com.pelbelor.hjkmn.ooppd.VaultUi.tap

internal object VaultUi {
    /**
     * Twenty rounds of running main-looper tasks with a 5 ms pause each let work finished on other
     * threads reach the UI. A single idle would miss results that are posted later.
     */
    fun idle() = repeat(20) { shadowOf(getMainLooper()).idle(); Thread.sleep(5) }

    /**
     * Reads the adapter's backing list rather than its views, so rows that are off screen count
     * too.
     */
    fun rows(rv: RecyclerView): List<Any?> = (rv.adapter as BaseQuickAdapter<*, *>).data

    /**
     * The row must already be laid out or the !! throws. With id 0 the whole row is clicked;
     * otherwise the child view with that id is clicked.
     */
    fun tap(rv: RecyclerView, row: Int, id: Int = 0) = rv.findViewHolderForAdapterPosition(row)!!.itemView
        .let { if (id == 0) it else it.findViewById<View>(id) }.performClick().also { idle() }
}

@RunWith(RobolectricTestRunner::class)
class FileListActivityTest {

    @Test
    fun listShowsDefaultFolderCreatesFoldersReloadsAndOpensEntries() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.findViewById<View>(R.id.iv_privacy_picture).performClick()
        // The intent that the home click recorded becomes the list's intent, so the list gets the
        // file type the home screen chose.
        val controller = Robolectric.buildActivity(FileListActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val list = controller.get()
        val rv = list.findViewById<RecyclerView>(R.id.rv_file)
        // Idles before reading so every check sees the latest reload.
        val titles = { idle(); rows(rv).map { (it as FileEntity).title } }
        // A fresh picture list holds only the default folder.
        assertEquals(listOf("默认文件夹"), titles())

        list.findViewById<View>(R.id.iv_add).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_create).performClick()
        val create = ShadowDialog.getLatestDialog()
        create.findViewById<View>(R.id.tv_sure).performClick()
        // Confirming with an empty name shows a toast and keeps the dialog open.
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast())
        assertTrue(create.isShowing)
        create.findViewById<EditText>(R.id.edt_name).setText("旅行")
        create.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals(listOf("默认文件夹", "旅行"), titles())
        val stored = list.mViewModel.fileDao.queryAll().single { it.title == "旅行" }
        // The new folder is stored with isFolder true, type 2, file type 1 and level 0.
        assertEquals("true 2 1 0", "${stored.isFolder} ${stored.type} ${stored.fileType} ${stored.level}")

        // An entry stored by another screen shows up on its "update" event; videos stay out.
        list.mViewModel.fileDao.insert(FileEntity().apply { title = "a.jpg"; type = 1; fileType = 1; absolutePath = "/a.jpg" })
        list.mViewModel.fileDao.insert(FileEntity().apply { title = "b.mp4"; type = 1; fileType = 2 })
        EventBus.getDefault().post(EventMessage("update"))
        assertEquals(listOf("默认文件夹", "旅行", "a.jpg"), titles())

        val started = shadowOf(list)
        // Row 1 is the new folder. Its intent carries file type 1 and the folder entity as JSON,
        // recognised here by its id.
        tap(rv, 1)
        started.nextStartedActivity.let {
            assertEquals(FolderActivity::class.java.name, it.component!!.className)
            assertEquals(1, it.getIntExtra("file_type", 0))
            assertTrue(it.getStringExtra("fileDao")!!.contains("\"id\":${stored.id}"))
        }
        // Row 2 is the picture, which opens the photo viewer.
        tap(rv, 2)
        assertEquals(PhotoPlayActivity::class.java.name, started.nextStartedActivity.component!!.className)

        // Gives the environment an external directory and grants the all-files permission, so the
        // import entry goes straight to the import screen with file type 1.
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(list.application).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        list.findViewById<View>(R.id.iv_add).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_import).performClick()
        started.nextStartedActivity.let {
            assertEquals(VideoPhotoTrashActivity::class.java.name, it.component!!.className)
            assertEquals(1, it.getIntExtra("file_type", 0))
        }
        // Destroys the list so it does not outlive this test.
        controller.destroy()
    }
}
