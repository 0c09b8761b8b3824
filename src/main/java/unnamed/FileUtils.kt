/*
 * Reads vault files into bytes or bitmaps, and exports files to the shared Pictures or Movies
 * folders. Each export makes a new, uniquely named file in a folder created on demand, then
 * returns its absolute path.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.os.Environment
import java.io.File
import java.io.FileOutputStream

object FileUtils {

    /** Where an imported file named [name] is kept: the vault folder in the app's own files. */
    fun getSaveFile(context: Context, name: String?): File =
        File(File(context.filesDir, "vault"), name ?: System.currentTimeMillis().toString())

    fun readFileByBytes(path: String): ByteArray = File(path).readBytes()

    /**
     * Null when the bytes are not a decodable image.
     */
    fun bytes2Bitmap(bytes: ByteArray): Bitmap? = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

    /** Writes [bitmap] as a new JPEG in the pictures folder and returns its path. */
    fun saveBitmap(bitmap: Bitmap?, context: Context): String {
        // createTempFile adds a random part between the prefix and the suffix, so exports never
        // overwrite each other.
        val file = File.createTempFile("IMG_", ".jpg", album(Environment.DIRECTORY_PICTURES))
        // A null bitmap still leaves an empty JPEG file, and its path is returned.
        FileOutputStream(file).use { bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file.absolutePath
    }

    /** Copies the video at [path] as a new file into the movies folder, announces it to the media scanner and returns its path. */
    fun saveVideoToAlbum(context: Context, path: String): String {
        val file = File.createTempFile("VID_", "." + File(path).extension, album(Environment.DIRECTORY_MOVIES))
        // Overwrite must be on because createTempFile has already made the empty target.
        FileCopier.copyFile(path, file.absolutePath)
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
        return file.absolutePath
    }

    private fun album(type: String): File = Environment.getExternalStoragePublicDirectory(type).apply { mkdirs() }
}
