/*
 * Typed reads and writes on MMKV's default instance. A missing key reads as "" or false, the same
 * as a stored empty string or false.
 */
package unnamed

import com.tencent.mmkv.MMKV

/**
 * The app's one key-value store, kept in MMKV's default instance.
 */
object AppConfig {

    private val kv: MMKV
        get() = MMKV.defaultMMKV()

    fun putString(key: String, value: String?) {
        kv.encode(key, value)
    }

    fun getString(key: String): String = kv.decodeString(key, "") ?: ""

    fun putBoolean(key: String, value: Boolean) {
        kv.encode(key, value)
    }

    fun getBoolean(key: String): Boolean = kv.decodeBool(key, false)

    fun remove(key: String) {
        kv.removeValueForKey(key)
    }
}
