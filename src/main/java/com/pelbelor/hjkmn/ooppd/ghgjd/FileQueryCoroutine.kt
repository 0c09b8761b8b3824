package com.pelbelor.hjkmn.ooppd.ghgjd

internal class FileQueryCoroutine(
    private val viewModel: FileViewModel,
    private val id: Int
) {
    suspend fun run() {
        // Overwrites any earlier result with the lookup for this id.
        viewModel.fileResult.value = viewModel.fileDao.queryById(id)
    }
}
