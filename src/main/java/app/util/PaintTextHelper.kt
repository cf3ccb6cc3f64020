/*
 * Computes a drawText baseline that vertically centres a Paint's text on a given y.
 */
package app.util

import android.graphics.Paint

/**
 * [Paint]的工具补助类
 * 使用[Paint]绘制文本时，drawText时有个baseline文本基线参数。此参数决定了文本绘制的y坐标开始点
 * 当把baseline设置为一个区域的中心Y时，绘制文本会居中
 */
object PaintTextHelper {
    /**
     * 获取[Paint]的字符串绘制的基线，可使其在某个区域居中
     *
     * @param centerY  需要居中的行Y坐标
     * @param fontPaint 已设置好字体属性的Paint
     *
     */
    fun getCenteredBaseline(centerY: Float, fontPaint: Paint): Float {
        val fontMetrics = fontPaint.fontMetrics
        val top = fontMetrics.top
        val bottom = fontMetrics.bottom
        val textHeight = bottom - top
        // Example: top -20 and bottom 5 give centerY + 7.5, so the text spans centerY ± 12.5.
        return centerY + textHeight / 2 - bottom
    }
}
