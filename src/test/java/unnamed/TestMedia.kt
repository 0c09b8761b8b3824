/*
 * Registers a fake content provider under authority "media" with Robolectric's
 * ShadowContentResolver, so MediaStore queries made by the code under test return rows built from
 * the given local files. install must run before those queries. The query picks the video or photo
 * list from the URI path and builds one row per file from the requested columns. It also reverses
 * the rows for a descending sort, so a newest-first query sees the last file first.
 */
package unnamed

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore.MediaColumns
import java.io.File
import org.robolectric.shadows.ShadowContentResolver

/** MediaStore stand-in: serves the given files under authority "media"; the last file of each list is the newest. */
object TestMedia {
    /**
     * With the default empty lists, every query returns a cursor with columns but no rows.
     */
    fun install(photos: List<File> = emptyList(), videos: List<File> = emptyList()) {
        ShadowContentResolver.registerProviderInternal("media", Provider(photos, videos))
    }

    private class Provider(val photos: List<File>, val videos: List<File>) : ContentProvider() {
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
            // Any URI without a "video" path segment, audio or files URIs included, is served from
            // the photo list.
            val files = if ("video" in uri.pathSegments) videos else photos
            // A null projection falls back to these four columns, so the column order and cursor
            // indexes follow this array.
            val columns = projection ?: arrayOf(MediaColumns._ID, MediaColumns.DISPLAY_NAME, MediaColumns.DATA, MediaColumns.DATE_MODIFIED)
            val rows = files.mapIndexed { i, f ->
                columns.map {
                    // Any column not matched below, such as DATE_ADDED or DATE_MODIFIED, gets
                    // 1_700_000_000 plus the index. With three files the last one reads
                    // 1_700_000_002 and so counts as newest.
                    when (it) {
                        // Ids start at 1, so a file's id is its list index plus one.
                        MediaColumns._ID -> i + 1L
                        MediaColumns.DISPLAY_NAME -> f.name
                        MediaColumns.DATA -> f.absolutePath
                        MediaColumns.SIZE -> f.length()
                        MediaColumns.MIME_TYPE -> if (files === videos) "video/mp4" else "image/jpeg"
                        else -> 1_700_000_000L + i // dates (seconds), newest last
                    }
                }.toTypedArray()
            }
            // Only a "DESC" suffix, in any case, changes the order. The sort column and any other
            // sort order are ignored, and the rows otherwise stay in list order.
            val cursor = MatrixCursor(columns)
            (if (sortOrder?.endsWith("DESC", true) == true) rows.reversed() else rows).forEach { cursor.addRow(it) }
            return cursor
        }

        /**
         * The write operations below do nothing, returning null or 0, so only reads reach the
         * files.
         */
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
