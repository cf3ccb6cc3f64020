/*
 * Connects a page's contact query to the subclass that reads the contacts. handle takes the
 * calling page's Context and wraps the name filter in ContentQueryParams. It hands both to query
 * with that Context's ContentResolver; the call type is not passed on. The list the subclass
 * reports comes back to the page under "contacts", and a failure keeps the subclass's code and
 * message.
 */
package bridge.spec

import android.content.ContentResolver
import android.content.Context
import bridge.BridgeContract
import bridge.BridgeParams
import bridge.BridgeType
import bridge.core.BridgeMethod
import bridge.params.ContentQueryParams

/**
 * x.queryContacts：查询通讯录，参数 {name}，结果 {contacts: [{name, phone}]}
 */
abstract class ContentQueryMethod : BridgeMethod() {

    override val name: String = "x.queryContacts"
    /**
     * PROTECT, so only pages on the store server's host can read contacts.
     */
    override val access: BridgeContract.AccessType = BridgeContract.AccessType.PROTECT

    interface QueryCallback {
        fun onSuccess(contacts: List<Map<String, String>>)
        fun onFailure(code: Int, msg: String)
    }

    abstract fun query(params: ContentQueryParams, callback: QueryCallback, resolver: ContentResolver)

    override fun handle(params: BridgeParams, callback: BridgeContract.BridgeCallback, type: BridgeType) {
        val context = provideContext(Context::class.java)
        // Without a Context the page gets code 0 and query never runs.
        if (context == null) {
            onFailure(callback, 0, "Context not provided in host")
            return
        }
        // A missing "name" key reads as an empty string.
        query(ContentQueryParams(params.getString("name")), object : QueryCallback {
            override fun onSuccess(contacts: List<Map<String, String>>) {
                this@ContentQueryMethod.onSuccess(callback, mapOf("contacts" to contacts))
            }

            override fun onFailure(code: Int, msg: String) {
                this@ContentQueryMethod.onFailure(callback, code, msg)
            }
        }, context.contentResolver)
    }
}
