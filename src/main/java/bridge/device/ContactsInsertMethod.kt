package bridge.device

import android.content.ContentResolver
import bridge.BridgeType
import bridge.params.ContentInsertParams
import bridge.spec.ContentInsertMethod

class ContactsInsertMethod : ContentInsertMethod() {
    override fun insert(params: ContentInsertParams, callback: InsertCallback, type: BridgeType, resolver: ContentResolver) {
        // Every call throws, so neither callback nor resolver is used.
        throw NullPointerException()
    }
}
