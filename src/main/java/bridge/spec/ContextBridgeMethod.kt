/*
 * Connects a page's dial call to the subclass that dials. handle wraps the phone string in
 * DialParams and forwards the subclass's answer. A DialResult is dropped, so success always sends
 * empty data.
 */
package bridge.spec

import bridge.BridgeContract
import bridge.BridgeParams
import bridge.BridgeType
import bridge.core.BridgeMethod
import bridge.params.DialParams
import bridge.response.DialResult

/**
 * x.dial：需要宿主页面 Context 的拨号方法，参数 {phone}
 */
abstract class ContextBridgeMethod : BridgeMethod() {

    override val name: String = "x.dial"
    /**
     * PUBLIC, so a page on any host may call it, unlike the contact methods.
     */
    override val access: BridgeContract.AccessType = BridgeContract.AccessType.PUBLIC

    interface DialCallback {
        fun onSuccess(result: DialResult)
        fun onFailure(code: Int, msg: String)
    }

    abstract fun dial(params: DialParams, callback: DialCallback, type: BridgeType)

    /**
     * No Context is checked here; an implementer that needs one calls provideContext itself, and a
     * missing "phone" arrives as an empty string.
     */
    override fun handle(params: BridgeParams, callback: BridgeContract.BridgeCallback, type: BridgeType) {
        dial(DialParams(params.getString("phone")), object : DialCallback {
            override fun onSuccess(result: DialResult) {
                this@ContextBridgeMethod.onSuccess(callback, emptyMap())
            }

            override fun onFailure(code: Int, msg: String) {
                this@ContextBridgeMethod.onFailure(callback, code, msg)
            }
        }, type)
    }
}
