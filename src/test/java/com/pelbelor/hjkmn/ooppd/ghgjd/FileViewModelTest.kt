package com.pelbelor.hjkmn.ooppd.ghgjd

import android.os.Looper.getMainLooper
import android.os.Parcel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelbelor.hjkmn.ooppd.nmbjn.FileEntity
import com.pelbelor.hjkmn.ooppd.nmbjn.Photo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.FileDataSource
import unnamed.FileRepository

@RunWith(RobolectricTestRunner::class)
class FileViewModelTest {
    private val vm = FileViewModel(FileRepository(FileDataSource()))

    private fun waitFor(done: () -> Boolean) {
        repeat(300) { shadowOf(getMainLooper()).idle(); if (done()) return; Thread.sleep(10) }
        throw AssertionError("timed out")
    }

    private fun folder(id: Int, name: String) = FileEntity().apply { this.id = id; isFolder = true; type = 2; title = name; fileType = 3 }

    @Test
    fun insertedEntriesAreListedAndDefaultIdsKeepTheirRow() {
        var inserts = 0
        vm.insertResult().observeForever { inserts++ }
        listOf("first", "second").forEachIndexed { i, round ->
            for (id in 1..3) vm.insertFile(folder(id, round), "save_id_insert")
            waitFor { inserts == 3 * (i + 1) }
        }
        vm.insertFile(FileEntity().apply { title = "a.jpg"; type = 1; fileType = 1 }, "save_id_insert")
        waitFor { inserts == 7 }
        vm.queryFileList()
        waitFor { vm.folderList().value != null }
        assertEquals(listOf("1 first", "2 first", "3 first", "4 a.jpg"), vm.folderList().value!!.map { "${it.id} ${it.title}" })
    }

    @Test
    fun folderPhotoListUpdateIsReadBack() {
        vm.insertFile(folder(2, "default"), "save_id_insert")
        waitFor { vm.insertResult.value != null }
        val photos = listOf(Photo().apply { title = "p.jpg"; createTime = 5; fileType = 1; absolutePath = "/x/p.jpg"; isChoose = true })
        // The import screen hands photos back to the folder through an Intent (a Parcel).
        val parcel = Parcel.obtain().apply { writeTypedList(photos); setDataPosition(0) }
        val handed = parcel.createTypedArrayList(Photo.CREATOR)!!
        vm.updateEntity(folder(2, "default").apply { photoList = Gson().toJson(handed) }, "update_folder")
        waitFor { vm.moveResult().value == "update_folder" }
        val stored: List<Photo> = Gson().fromJson(vm.fileDao.queryById(2)!!.photoList, object : TypeToken<List<Photo>>() {}.type)
        assertEquals(listOf("p.jpg 5 1 /x/p.jpg true"), stored.map { "${it.title} ${it.createTime} ${it.fileType} ${it.absolutePath} ${it.isChoose}" })
    }
}
