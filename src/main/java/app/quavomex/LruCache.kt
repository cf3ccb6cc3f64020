/*
 * A map that drops its eldest entry once it holds more than maxSize entries. Access order is off,
 * so "eldest" means first inserted.
 */
package app.quavomex

class LruCache<K, V>(private val maxSize: Int) : LinkedHashMap<K, V>(maxSize, 0.75f, false) {
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean {
        return size > maxSize
    }
}
