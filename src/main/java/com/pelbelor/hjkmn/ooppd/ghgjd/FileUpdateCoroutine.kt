/*
 * Updates one file entity through the DAO on the IO dispatcher, then sets the view model's
 * keyEvent.
 */
package com.pelbelor.hjkmn.ooppd.ghgjd

import com.pelbelor.hjkmn.ooppd.nmbjn.FileEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FileUpdateCoroutine(
    private val viewModel: FileViewModel,
    private val fileEntity: FileEntity,
    private val keyEvent: String
) {
    suspend fun run() {
        withContext(Dispatchers.IO) { viewModel.fileDao.update(fileEntity) }
        // Set only after the update returns, so observers react to a finished write.
        viewModel.keyEvent.value = keyEvent
    }
}
