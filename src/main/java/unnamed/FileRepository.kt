/*
 * Exposes the data source's FileDao itself, so both hold the same DAO.
 */
package unnamed

import com.pelbelor.hjkmn.ooppd.ghgjd.FileDao

class FileRepository(dataSource: FileDataSource) {
    val fileDao: FileDao = dataSource.fileDao
}
