/*
 * Index reads that give null for a null list or for an index outside 0 until size; safeGet makes
 * the same call.
 */
package util

/**
 * 越界安全的取值
 */
object ListUtils {

    fun <T> getOrNull(list: List<T>?, index: Int): T? = list?.getOrNull(index)

    fun <T> safeGet(list: List<T>?, index: Int): T? = getOrNull(list, index)
}
