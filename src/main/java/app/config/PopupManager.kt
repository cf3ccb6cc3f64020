/*
 * Keeps the index popup's configuration, and the time it was last shown, in shared preferences.
 * saveData writes the popup section and getPopupData parses it back into an IndexPopup.
 * saveShowTime and shouldShow together limit the popup to one display per calendar day.
 */
package app.config

import debug.DebugLog
import json.GsonHolder
import logging.Logger
import app.popup.IndexPopup
import prefs.SharedPrefsHelper
import app.util.CalendarUtils
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

object PopupManager {

    private const val KEY_SP_INDEX_POPUP_DATA = "sp_index_popup_data_key"
    private const val KEY_SP_INDEX_POPUP_SHOW_TIME = "sp_index_popup_show_time_key"

    fun shouldShow(): Boolean {
        // A show time that was never saved reads as 0. After saveShowTime stores a time,
        // shouldShow stays false for the rest of that day.
        val lastShowTime = SharedPrefsHelper.getLong(KEY_SP_INDEX_POPUP_SHOW_TIME, 0L)
        return !CalendarUtils.isSameDay(lastShowTime, System.currentTimeMillis())
    }

    fun getPopupData(): IndexPopup? {
        val data: String? = SharedPrefsHelper.getString(KEY_SP_INDEX_POPUP_DATA, null)
        Logger.d("OperateManager", data.toString())
        return try {
            // Missing or empty data, or JSON that Gson cannot parse, gives null.
            if (data.isNullOrEmpty()) null else
                GsonHolder.gson.fromJson(data, object : TypeToken<IndexPopup>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun saveData(config: JSONObject?) {
        runCatching {
            if (config == null) {
                SharedPrefsHelper.remove(KEY_SP_INDEX_POPUP_DATA)
            } else {
                // Passes the org.json object through a Gson JsonObject, so the stored string is
                // Gson's serialization. Any failure is swallowed and printed only when
                // DebugLog.isDebug() is true.
                val jsonElement = GsonHolder.gson.fromJson(config.toString(), JsonObject::class.java)
                val dataStr = GsonHolder.gson.toJson(jsonElement)
                if (dataStr.isNullOrEmpty()) {
                    SharedPrefsHelper.remove(KEY_SP_INDEX_POPUP_DATA)
                } else {
                    SharedPrefsHelper.putString(KEY_SP_INDEX_POPUP_DATA, dataStr)
                }
            }
        }.onFailure {
            if (DebugLog.isDebug()) it.printStackTrace()
        }
    }

    fun saveShowTime(time: Long) {
        SharedPrefsHelper.putLong(KEY_SP_INDEX_POPUP_SHOW_TIME, time)
    }
}
