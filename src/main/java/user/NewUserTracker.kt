/*
 * Returns the stored first-use day and stores today's date on the first call; the method is
 * synchronized, so two first calls store one value.
 */
package user

import prefs.SharedPrefsHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 新用户日期（as_new_user_date）：第一次用到时记下当天，格式 yyyyMMdd
 */
object NewUserTracker {

    private const val KEY_SP_NEW_USER_DATE = "sp_as_new_user_date_key"

    @Synchronized
    fun getDate(): Long {
        var date = SharedPrefsHelper.getLong(KEY_SP_NEW_USER_DATE, 0L)
        if (date <= 0L) {
            // Today's date as yyyyMMdd, read as a number; Locale.US keeps the digits ASCII so that
            // toLong can parse them.
            date = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date()).toLong()
            SharedPrefsHelper.putLong(KEY_SP_NEW_USER_DATE, date)
        }
        return date
    }
}
