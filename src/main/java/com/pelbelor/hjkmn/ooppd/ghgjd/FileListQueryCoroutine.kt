/*
 * Runs the DAO's queryAll on the IO dispatcher, then assigns the result to the view model's
 * fileList.
 */
package com.pelbelor.hjkmn.ooppd.ghgjd

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FileListQueryCoroutine(private val viewModel: FileViewModel) {
    suspend fun run() {
        viewModel.fileList.value = withContext(Dispatchers.IO) { viewModel.fileDao.queryAll() }
    }
}
