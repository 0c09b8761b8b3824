/*
 * Gives the file screens one entry point for database work. Each call launches a coroutine in the
 * main-thread scope and hands the work to a coroutine class that receives this model, through
 * which it reaches fileDao and the LiveData fields. Nothing comes back from the calls themselves;
 * screens observe through the read-only getters.
 */
package com.pelbelor.hjkmn.ooppd.ghgjd

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelbelor.hjkmn.ooppd.nmbjn.FileEntity
import kotlinx.coroutines.launch
import unnamed.FileRepository

class FileViewModel(repository: FileRepository) : BaseFileViewModel() {

    val fileDao: FileDao = repository.fileDao

    val fileList = MutableLiveData<MutableList<FileEntity>>()

    val fileResult = MutableLiveData<FileEntity?>()

    /** The key of the last finished insert or update. */
    val keyEvent = MutableLiveData<String>()

    /** The row id of the last insert made with a "save_id_insert"-like key (-1 when the id was stored already). */
    val insertResult = MutableLiveData<Long>()

    fun insertFile(entity: FileEntity, key: String) {
        // Returns at once; the insert finishes later inside the scope.
        scope.launch { FileInsertCoroutine(this@FileViewModel, key, entity).run() }
    }

    fun updateEntity(entity: FileEntity, key: String) {
        scope.launch { FileUpdateCoroutine(this@FileViewModel, entity, key).run() }
    }

    /** The entries arrive in [folderList]. */
    fun queryFileList() {
        scope.launch { FileListQueryCoroutine(this@FileViewModel).run() }
    }

    fun folderList(): LiveData<MutableList<FileEntity>> = fileList

    fun moveResult(): LiveData<String> = keyEvent

    fun insertResult(): LiveData<Long> = insertResult
}
