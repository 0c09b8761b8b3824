/*
 * Stores vault entries in one SQLite table whose columns mirror FileEntity's properties. values()
 * turns an entity into column values without id, and entity() reads a row back by column name. The
 * two must list the same columns, and every column except id is NOT NULL. Each call opens the
 * database on demand through SQLiteOpenHelper, and list queries come back sorted by id.
 */
package com.pelbelor.hjkmn.ooppd.ghgjd

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.pelbelor.hjkmn.ooppd.nmbjn.FileEntity

/** The vault's entries in the SQLite database "file.db" of the app. Calls block: run them off the main thread. */
class FileDao(context: Context) : SQLiteOpenHelper(context, "file.db", null, 1) {

    /**
     * Runs only when file.db does not exist yet. Booleans such as isFolder are stored as 0 or 1 in
     * an INTEGER column.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE file (id INTEGER PRIMARY KEY AUTOINCREMENT, isFolder INTEGER NOT NULL, title TEXT NOT NULL, " +
                "createTime INTEGER NOT NULL, level INTEGER NOT NULL, type INTEGER NOT NULL, fileType INTEGER NOT NULL, " +
                "absolutePath TEXT NOT NULL, photoList TEXT NOT NULL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /** Id 0 gets a new id; an id already stored keeps the stored row (returns -1 then). */
    fun insert(entity: FileEntity): Long {
        val values = values(entity)
        if (entity.id != 0) values.put("id", entity.id)
        // When the row is added, the result is its new row id.
        return writableDatabase.insertWithOnConflict("file", null, values, SQLiteDatabase.CONFLICT_IGNORE)
    }

    /**
     * Rewrites every column except id in the row whose id is entity.id. Returns how many rows
     * changed, which is 0 when no row has that id.
     */
    fun update(entity: FileEntity): Int =
        writableDatabase.update("file", values(entity), "id = ?", arrayOf(entity.id.toString()))

    fun queryAll(): MutableList<FileEntity> = query(null, null)

    /**
     * null when no row has the id.
     */
    fun queryById(id: Int): FileEntity? = query("id = ?", arrayOf(id.toString())).firstOrNull()

    private fun query(selection: String?, args: Array<String>?): MutableList<FileEntity> {
        val list = mutableListOf<FileEntity>()
        // A null selection returns every row. use closes the cursor even if reading a row throws.
        readableDatabase.query("file", null, selection, args, null, null, "id").use { c ->
            while (c.moveToNext()) list.add(entity(c))
        }
        return list
    }

    /**
     * id is left out, so update never changes a row's key, and insert adds the id only when it is
     * non-zero.
     */
    private fun values(entity: FileEntity) = ContentValues().apply {
        put("isFolder", entity.isFolder)
        put("title", entity.title)
        put("createTime", entity.createTime)
        put("level", entity.level)
        put("type", entity.type)
        put("fileType", entity.fileType)
        put("absolutePath", entity.absolutePath)
        put("photoList", entity.photoList)
    }

    private fun entity(c: Cursor) = FileEntity().apply {
        id = c.getInt(c.getColumnIndexOrThrow("id"))
        isFolder = c.getInt(c.getColumnIndexOrThrow("isFolder")) != 0
        title = c.getString(c.getColumnIndexOrThrow("title"))
        createTime = c.getLong(c.getColumnIndexOrThrow("createTime"))
        level = c.getInt(c.getColumnIndexOrThrow("level"))
        type = c.getInt(c.getColumnIndexOrThrow("type"))
        fileType = c.getInt(c.getColumnIndexOrThrow("fileType"))
        absolutePath = c.getString(c.getColumnIndexOrThrow("absolutePath"))
        photoList = c.getString(c.getColumnIndexOrThrow("photoList"))
    }
}
