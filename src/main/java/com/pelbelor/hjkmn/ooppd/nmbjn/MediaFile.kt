package com.pelbelor.hjkmn.ooppd.nmbjn

/** A photo (modeType 1) or video (modeType 2) of the device's media; updateTime in milliseconds. */
class MediaFile(
    var name: String? = null,
    var path: String? = null,
    var updateTime: Long = 0,
    var modeType: Int = 0,
    var isSelect: Boolean = false
)
