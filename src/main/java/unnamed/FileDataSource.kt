/*
 * Builds its FileDao once, at construction, from PlayerApplication.mContext; Koin keeps a single
 * instance of it.
 */
package unnamed

import com.brideren.hjjhg.PlayerApplication
import com.pelbelor.hjkmn.ooppd.ghgjd.FileDao

/** Opens the vault's database in the app's files. */
class FileDataSource {
    val fileDao = FileDao(PlayerApplication.mContext)
}
