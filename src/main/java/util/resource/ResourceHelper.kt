/*
 * Reads colors, drawables and strings from the context held by DebugLog, and reads raw resources
 * as text, returning 0 or null instead of throwing. Each getter catches every Throwable and prints
 * it only when DebugLog.isDebug() is true. readRawResource opens the resource and leaves decoding
 * to readStream.
 */
package util.resource

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import debug.DebugLog
import device.IoUtils
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

object ResourceHelper {
    @JvmStatic
    fun getColor(@ColorRes colorRes: Int): Int {
        var color: Int? = null
        try {
            // The two-argument getColor with a null theme exists from API 23; older releases use
            // the deprecated one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                color = DebugLog.context.resources.getColor(colorRes, null)
            } else {
                @Suppress("DEPRECATION")
                color = DebugLog.context.resources.getColor(colorRes)
            }
        } catch (e: Throwable) {
            if (DebugLog.isDebug()) {
                e.printStackTrace()
            }
        }
        // 0 is also fully transparent black, so a failed lookup cannot be told apart from that
        // color.
        return color ?: 0
    }

    @JvmStatic
    fun getDrawable(@DrawableRes drawableRes: Int): Drawable? {
        var drawable: Drawable? = null
        try {
            drawable = ResourcesCompat.getDrawable(DebugLog.context.resources, drawableRes, null)
        } catch (e: Throwable) {
            if (DebugLog.isDebug()) {
                e.printStackTrace()
            }
        }
        return drawable
    }

    @JvmStatic
    fun getString(@StringRes stringRes: Int): String? {
        var string: String? = null
        try {
            string = DebugLog.context.resources.getString(stringRes)
        } catch (e: Throwable) {
            if (DebugLog.isDebug()) {
                e.printStackTrace()
            }
        }
        return string
    }

    @JvmStatic
    fun readRawResource(context: Context, resId: Int): String? {
        var inputStream: InputStream? = null
        var result: String? = null
        try {
            // A missing resId throws Resources.NotFoundException, which is caught and yields null.
            inputStream = context.resources.openRawResource(resId)
            result = readStream(inputStream)
        } catch (ignored: Exception) {
        } finally {
            IoUtils.closeQuietly(inputStream)
        }
        return result
    }

    fun readStream(`is`: InputStream?): String? {
        if (`is` == null) return null
        var br: BufferedReader? = null
        var isr: InputStreamReader? = null
        var result: String? = null
        try {
            // Decodes with the platform default charset, which is UTF-8 on Android.
            isr = InputStreamReader(`is`)
            br = BufferedReader(isr)
            val sb = StringBuffer("")
            var line: String?
            while ((br.readLine().also { line = it }) != null) {
                // readLine strips line terminators and none are added back, so "a\nb" comes out as
                // "ab", and an empty stream gives "".
                sb.append(line)
            }
            result = sb.toString()
        } catch (ignored: Exception) {
        } finally {
            // Closing br also closes isr and the wrapped stream, and readRawResource then closes
            // that stream again in its finally.
            IoUtils.closeQuietly(br)
            IoUtils.closeQuietly(isr)
        }
        return result
    }
}
