/*
 * Base for one splash-ad request: load() starts it, and listener receives the finish signal.
 */
package app.splash

abstract class SplashRequest {
    var listener: SplashCallback? = null
    abstract fun load(): Boolean
}
