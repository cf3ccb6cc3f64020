/*
 * Typed get and put helpers over one private SharedPreferences file. Writes go through apply, so
 * they return before the value reaches disk, but later reads in the process see it at once.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import debug.DebugLog

/**
 * 应用的键值配置（SharedPreferences）
 */
object SharedPrefsHelper {

    private const val PREFS_NAME = "app_shared_prefs"

    /**
     * Looked up on every access rather than kept in a field; the platform returns the same
     * instance for the same name.
     */
    private val prefs: SharedPreferences
        get() = DebugLog.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getString(key: String, def: String? = null): String? = prefs.getString(key, def)

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun getInt(key: String, def: Int = 0): Int = prefs.getInt(key, def)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun getLong(key: String, def: Long = 0L): Long = prefs.getLong(key, def)

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun getBoolean(key: String, def: Boolean = false): Boolean = prefs.getBoolean(key, def)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun remove(key: String) = prefs.edit().remove(key).apply()

    /**
     * The stored type follows the value's runtime type: put("k", 5) stores an Int, which must then
     * be read back with an Int default. Any other value is stored as its string, so 1.5f becomes
     * "1.5".
     */
    fun put(key: String, value: Any) {
        when (value) {
            is Long -> putLong(key, value)
            is Int -> putInt(key, value)
            is Boolean -> putBoolean(key, value)
            else -> putString(key, value.toString())
        }
    }

    /**
     * The default's type picks the getter, so get("k", 0L) reads a Long, while a null default goes
     * to the string branch.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, def: T): T = when (def) {
        is Long -> getLong(key, def)
        is Int -> getInt(key, def)
        is Boolean -> getBoolean(key, def)
        else -> getString(key, def as String?)
    } as T
}
