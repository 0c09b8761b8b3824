/*
 * Thin copy helper used by the exports; a source that does not exist makes copyTo throw
 * NoSuchFileException.
 */
package unnamed

import java.io.File

object FileCopier {
    /** Copies the file at path [from] to path [to], replacing it and creating its folders. */
    fun copyFile(from: String, to: String) {
        File(from).copyTo(File(to), true)
    }
}
