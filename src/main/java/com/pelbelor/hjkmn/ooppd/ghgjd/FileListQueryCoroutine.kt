package com.pelbelor.hjkmn.ooppd.ghgjd

internal class FileListQueryCoroutine(private val viewModel: FileViewModel) {
    suspend fun run() {
        // Overwrites the whole list with the DAO result each run, not a merge.
        viewModel.fileList.value = viewModel.fileDao.queryAll()
    }
}
