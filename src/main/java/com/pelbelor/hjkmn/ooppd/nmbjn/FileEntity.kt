/*
 * Row model of FileDao's table, one property per column. id 0 means the entry is not stored yet,
 * and FileListActivity lists only level 0 entries.
 */
package com.pelbelor.hjkmn.ooppd.nmbjn

/** A vault entry: a file (type 1) or a folder (type 2) whose photos are kept as a JSON list in photoList. */
class FileEntity {
    var id: Int = 0
    var isFolder: Boolean = false
    var title: String = ""
    var createTime: Long = 0
    var level: Int = 0
    var type: Int = 0
    var fileType: Int = 0
    var absolutePath: String = ""
    var photoList: String = ""
}
