/*
 * Converts dp and sp values to pixels using the screen density from DeviceInfo, rounding each
 * result up to a whole pixel. It also passes screen dimensions through from DeviceInfo. spToPx
 * uses the system scaled density only when DebugLog reports font auto mode.
 */
package device

import android.content.res.Resources
import debug.DebugLog
import kotlin.jvm.JvmStatic
import kotlin.math.ceil

object SizeUtils {
    @JvmStatic
    fun dpToPx(dp: Float): Float {
        // Because ceil rounds up, 10 dp at density 2.75 gives 27.5 and becomes 28.0.
        return ceil(getDensity() * dp)
    }

    fun dpToPx(dp: Int): Float = dpToPx(dp.toFloat())

    @JvmStatic
    fun dpToPxRounded(dp: Float): Float {
        // Returns exactly what dpToPx returns, which is already rounded up.
        return dpToPx(dp)
    }

    @JvmStatic
    fun getScaledDensity(): Float {
        // Reads Resources.getSystem(), not an app context.
        return Resources.getSystem().displayMetrics.scaledDensity
    }

    @JvmStatic
    fun getDensity(): Float {
        return DeviceInfo.getScreenDensity()
    }


    @JvmStatic
    fun getScreenWidth(): Int {
        return DeviceInfo.getScreenWidth()
    }


    /*
     * 获取屏幕高度
     */
    @JvmStatic
    fun getScreenHeight(): Int {
        return DeviceInfo.getScreenHeight()
    }

    @JvmStatic
    fun spToPx(sp: Float): Float {
        return spToPxByFlag(sp)
    }

    @JvmStatic
    fun spToPxByFlag(sp: Float): Float {
        return if (DebugLog.isFontAutoMode()) {
            ceil(getScaledDensity() * sp)
        } else {
            ceil(getDensity() * sp)
        }
    }
}

fun Int.dp2Px(): Float = SizeUtils.dpToPx(this)
