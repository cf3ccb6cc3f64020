/*
 * Reads the CHANNEL entry from the app's manifest meta-data as text. No meta-data or no entry
 * gives null.
 */
package channel

import android.content.Context
import android.content.pm.PackageManager

/**
 * 读取清单 meta-data 中的渠道名（CHANNEL），没有时返回 null
 */
object ChannelReader {

    fun read(context: Context): String? {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get("CHANNEL")?.toString()
    }
}
