/*
 * Adds FeedListener instances to a list under a lock; duplicates are kept.
 */
package feed

/**
 * 小说内容回调的登记处
 */
object FeedCallbackRegistry {
    private val listeners = mutableListOf<FeedListener>()

    @JvmStatic
    @Synchronized
    fun register(listener: FeedListener) {
        listeners.add(listener)
    }
}
