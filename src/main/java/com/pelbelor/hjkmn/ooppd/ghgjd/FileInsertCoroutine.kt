/*
 * Inserts one file entity through the view model's DAO on the IO dispatcher, then publishes either
 * the insert's return value or the given event key to the view model.
 */
package com.pelbelor.hjkmn.ooppd.ghgjd

import com.pelbelor.hjkmn.ooppd.nmbjn.FileEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FileInsertCoroutine(
    private val viewModel: FileViewModel,
    private val keyEvent: String,
    private val fileEntity: FileEntity
) {
    suspend fun run() {
        // These events publish the insert result; all others publish the event key.
        if(keyEvent == "save_id_insert" || keyEvent == "complate_insert_flod" || keyEvent == "save_tensile_insert") {
            viewModel.insertResult.value = withContext(Dispatchers.IO) { viewModel.fileDao.insert(fileEntity) }
        } else {
            // The key is set only after the insert returns, so observers of keyEvent see the row
            // already written.
            withContext(Dispatchers.IO) { viewModel.fileDao.insert(fileEntity) }
            viewModel.keyEvent.value = keyEvent
        }
    }
}
