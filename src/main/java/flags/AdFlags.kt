/*
 * Holds one volatile flag, so a write from any thread is seen by other threads.
 */
package flags

/**
 * 本次运行中广告是否已展示过
 */
object AdFlags {
    @Volatile
    private var adShown = false

    fun setAdShown(shown: Boolean) {
        adShown = shown
    }
}
