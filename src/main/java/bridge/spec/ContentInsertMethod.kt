/*
 * Connects a page's insert-contact call to the subclass that does the write. handle takes the
 * calling page's Context and builds ContentInsertParams from the name and phone strings. It passes
 * both to insert with that Context's ContentResolver. The subclass reports through InsertCallback,
 * which becomes a success answer with empty data or a failure with its own code and message.
 */
package bridge.spec

import android.content.ContentResolver
import android.content.Context
import bridge.BridgeContract
import bridge.BridgeParams
import bridge.BridgeType
import bridge.core.BridgeMethod
import bridge.params.ContentInsertParams

/**
 * x.insertContact：向通讯录写入联系人，参数 {name, phone}
 */
abstract class ContentInsertMethod : BridgeMethod() {

    override val name: String = "x.insertContact"
    /**
     * PROTECT, so only pages on the store server's host can reach this method.
     */
    override val access: BridgeContract.AccessType = BridgeContract.AccessType.PROTECT

    interface InsertCallback {
        fun onSuccess()
        fun onFailure(code: Int, msg: String)
    }

    abstract fun insert(params: ContentInsertParams, callback: InsertCallback, type: BridgeType, resolver: ContentResolver)

    override fun handle(params: BridgeParams, callback: BridgeContract.BridgeCallback, type: BridgeType) {
        val context = provideContext(Context::class.java)
        // Checked before reading params, so a page without a Context gets code 0 and insert never
        // runs.
        if (context == null) {
            onFailure(callback, 0, "Context not provided in host")
            return
        }
        // A missing key arrives as an empty string, so insert can receive a blank name or phone.
        val insertParams = ContentInsertParams(params.getString("name"), params.getString("phone"))
        insert(insertParams, object : InsertCallback {
            override fun onSuccess() {
                this@ContentInsertMethod.onSuccess(callback, emptyMap())
            }

            override fun onFailure(code: Int, msg: String) {
                this@ContentInsertMethod.onFailure(callback, code, msg)
            }
        }, type, context.contentResolver)
    }
}
