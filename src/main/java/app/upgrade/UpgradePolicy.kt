/*
 * Decides whether an automatic self-upgrade check may run, and keeps the persisted "new update
 * available" flag. The last-check time and checkedOnce live in memory, so they reset with the
 * process; the "later" click time and the flag persist in SharedPreferences.
 */
package app.upgrade

import android.text.format.DateUtils
import app.config.ConfigManager
import com.callerix.phone.assistant.eventbus.BusEventSelfUpgradeChanged
import event.EventBus
import prefs.SharedPrefsHelper

object UpgradePolicy {
    private var lastCheckTime:Long = 0L
    private var checkedOnce: Boolean = false

    /**
     * true -> 可检查更新
     *
     * false -> 不可检查更新
     */
    fun shouldCheckUpdate() : Boolean {

        val interval = ConfigManager.getUpgradeCheckInterval()
        // A non-positive configured interval turns off all throttling.
        if (interval <= 0) {
            return true
        }
        // checked within the last day
        val validIntervalPeriod = Math.abs(System.currentTimeMillis()-lastCheckTime) <= DateUtils.DAY_IN_MILLIS
        return if (checkedOnce && validIntervalPeriod) {
            false
        } else {
            isUpLaterExpired()
        }
    }
    fun hasNewUpdateFlag(): Boolean {
        return SharedPrefsHelper.getBoolean("sp_app_has_new_update_flag_key",false)
    }

    private fun isUpLaterExpired(): Boolean {
        val interval = ConfigManager.getUpgradeCheckInterval()
        val upLaterTime = SharedPrefsHelper.getLong("sp_app_click_up_later_time_key")
        // The interval is in days. For example, with an interval of 3, a "later" click 2 days ago
        // returns false and a click 4 days ago returns true.
        return System.currentTimeMillis() - upLaterTime > interval * DateUtils.DAY_IN_MILLIS
    }

    fun setNewUpdateFlag(flag:Boolean){
        val oldFlag = hasNewUpdateFlag()
        SharedPrefsHelper.putBoolean("sp_app_has_new_update_flag_key", flag)
        // BusEventSelfUpgradeChanged is posted only when the stored value actually changes.
        if(oldFlag != flag){
            EventBus.post(BusEventSelfUpgradeChanged())
        }
    }

    fun markChecked(){
        checkedOnce = true
        lastCheckTime = System.currentTimeMillis()
    }
    fun recordUpLater(){
        SharedPrefsHelper.putLong("sp_app_click_up_later_time_key", System.currentTimeMillis())
    }
}
