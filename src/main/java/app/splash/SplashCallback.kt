/*
 * Lets the splash host move on once the splash ad ends, whichever way it ends.
 */
package app.splash

/**
 * Called once the splash ad is done: shown and closed, skipped, or failed.
 */
interface SplashCallback {
    fun onFinish()
}
