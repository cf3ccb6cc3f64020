/*
 * Trims before parsing, so " 42 " gives 42.
 */
package device

object NumberUtils {

    /**
     * 0 for a null or non-numeric text.
     */
    fun toInt(text: String?): Int = text?.trim()?.toIntOrNull() ?: 0
}
