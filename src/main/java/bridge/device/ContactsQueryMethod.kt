package bridge.device

import android.content.ContentResolver
import bridge.params.ContentQueryParams
import bridge.spec.ContentQueryMethod

class ContactsQueryMethod : ContentQueryMethod() {
    override fun query(params: ContentQueryParams, callback: QueryCallback, resolver: ContentResolver) {
        // Every call throws, so callback is never invoked.
        throw NullPointerException()
    }
}
