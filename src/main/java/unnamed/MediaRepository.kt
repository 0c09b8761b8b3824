/*
 * Queries MediaStore for images or videos and turns each row into a MediaFile tagged 1 or 2. It
 * also deletes a file both on disk and in MediaStore; isTrashed maps the tag back to its content
 * URI.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.MediaStore.MediaColumns
import com.pelbelor.hjkmn.ooppd.nmbjn.MediaFile
import java.io.File

/** The device's photos and videos, read from MediaStore newest first. */
class MediaRepository private constructor(private val context: Context) {

    companion object {
        /**
         * Each call builds a new instance around the application context.
         */
        fun getInstance(context: Context) = MediaRepository(context.applicationContext)
    }

    fun getPhotos(): MutableList<MediaFile> = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)

    fun getVideos(): MutableList<MediaFile> = query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2)

    /** Deletes the original file and its MediaStore row; true when the file is gone. */
    fun isTrashed(mediaFile: MediaFile): Boolean {
        // A MediaFile without a path is reported as not trashed.
        val file = File(mediaFile.path ?: return false)
        file.delete()
        // The row is matched by its DATA path, and resolver errors are swallowed, so only whether
        // the file is gone decides the result.
        runCatching { context.contentResolver.delete(uri(mediaFile.modeType), MediaColumns.DATA + " = ?", arrayOf(file.absolutePath)) }
        return !file.exists()
    }

    private fun uri(modeType: Int): Uri =
        if (modeType == 2) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI

    private fun query(uri: Uri, modeType: Int): MutableList<MediaFile> {
        val list = mutableListOf<MediaFile>()
        val projection = arrayOf(MediaColumns.DISPLAY_NAME, MediaColumns.DATA, MediaColumns.DATE_MODIFIED)
        context.contentResolver.query(uri, projection, null, null, MediaColumns.DATE_MODIFIED + " DESC")?.use { c ->
            while (c.moveToNext()) {
                // The columns follow the projection order; DATE_MODIFIED is in seconds, so 5
                // becomes 5000 milliseconds.
                list.add(MediaFile(c.getString(0), c.getString(1), c.getLong(2) * 1000, modeType))
            }
        }
        return list
    }
}
