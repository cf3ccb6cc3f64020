/*
 * Lets a caller continue once an upgrade check has finished.
 */
package app.upgrade

/**
 * Told once a check ends: no update, the dialog dismissed, or the new version downloaded or
 * installing.
 */
interface UpgradeCheckCallback {
    fun onDone()
}
