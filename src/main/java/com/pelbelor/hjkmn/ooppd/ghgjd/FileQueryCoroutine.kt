/*
 * Runs the DAO's queryById for the given id on the IO dispatcher and assigns the result to
 * fileResult.
 */
package com.pelbelor.hjkmn.ooppd.ghgjd

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FileQueryCoroutine(
    private val viewModel: FileViewModel,
    private val id: Int
) {
    suspend fun run() {
        viewModel.fileResult.value = withContext(Dispatchers.IO) { viewModel.fileDao.queryById(id) }
    }
}
