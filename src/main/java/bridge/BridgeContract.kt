/*
 * Shared terms for bridge methods: BridgeMethod checks a page against AccessType and sends every
 * answer through BridgeCallback as a map that becomes JSON.
 */
package bridge

/**
 * JS 桥约定：方法的访问级别与回给网页的结果
 */
object BridgeContract {

    /**
     * PUBLIC: any page; PROTECT: only pages of the store's own server; PRIVATE: no page.
     */
    enum class AccessType { PUBLIC, PROTECT, PRIVATE }

    /**
     * Receives the answer for the page, {code, msg[, data]}; code 1 is success.
     */
    interface BridgeCallback {
        fun onResult(result: Map<String, Any?>)
    }
}
