/*
 * Opens the phone dialer pre-filled with the number from DialParams, using the Context the host
 * provides. Success is reported once the activity has been started.
 */
package bridge.device

import android.content.Context
import android.content.Intent
import android.net.Uri
import bridge.BridgeType
import bridge.params.DialParams
import bridge.response.DialResult
import bridge.spec.ContextBridgeMethod

class DialBridgeMethod : ContextBridgeMethod() {
    override fun dial(params: DialParams, callback: DialCallback, type: BridgeType) {
        val phone = params.phone
        // Uri.fromParts encodes the number as the scheme-specific part, so characters such as #
        // are escaped.
        val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null))
        val context = provideContext(Context::class.java)
        if (context == null) callback.onFailure(
            0,
            "Context not provided in host"
        )
        else {
            context.startActivity(intent)
            callback.onSuccess(DialResult())
        }
    }
}
