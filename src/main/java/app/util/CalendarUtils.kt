package app.util

import java.util.Calendar

object CalendarUtils {
    /**
     * 将时间戳放入 Calendar 并清空时分秒
     */
    fun startOfDay(timestamp: Long): Calendar {
        // Calendar.getInstance uses the default time zone, so this is local midnight of that day.
        return Calendar.getInstance().apply {
            timeInMillis = timestamp
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }

    /**
     * 不足 24 小时也算跨天
     */
    fun daysBetween(firstTimestamp: Long, secondTimestamp: Long): Long {
        val first = startOfDay(firstTimestamp)
        val second = startOfDay(secondTimestamp)
        val diff = second.timeInMillis - first.timeInMillis
        // Midnights are whole days apart, give or take a daylight saving hour, so the quotient is
        // rounded. 23:00 one day and 01:00 the next gives 1. The result is negative when the second
        // timestamp is earlier.
        return Math.round(diff / (24 * 60 * 60 * 1000.0))
    }

    /**
     * 两个时间戳是否是同一天
     */
    @JvmStatic
    fun isSameDay(timestamp1: Long, timestamp2: Long): Boolean {
        val calendar1 = Calendar.getInstance().apply { timeInMillis = timestamp1 }
        val calendar2 = Calendar.getInstance().apply { timeInMillis = timestamp2 }
        return sameDate(calendar1, calendar2)
    }

    /**
     * 判断日期是否相同
     */
    @JvmStatic
    fun sameDate(calendar1: Calendar?, calendar2: Calendar?): Boolean {
        // Returns false if either side is null, even when both are.
        return if (calendar1 != null && calendar2 != null) {
            (calendar1[Calendar.YEAR] == calendar2[Calendar.YEAR]
                    && calendar1[Calendar.MONTH] == calendar2[Calendar.MONTH]
                    && calendar1[Calendar.DAY_OF_MONTH] == calendar2[Calendar.DAY_OF_MONTH])
        } else {
            false
        }
    }
}
