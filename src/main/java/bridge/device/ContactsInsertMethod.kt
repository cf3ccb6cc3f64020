/*
 * Adds a contact to the device address book for a bridge call and reports the outcome through
 * InsertCallback. The work runs as a three-step ContentProviderOperation batch applied through the
 * supplied ContentResolver. The raw contact gets a null account type and name, so no sync account
 * owns it. The name row and the phone row link to it by a back-reference to the first operation's
 * result.
 */
package bridge.device

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import bridge.BridgeType
import bridge.params.ContentInsertParams
import bridge.spec.ContentInsertMethod

class ContactsInsertMethod : ContentInsertMethod() {
    override fun insert(params: ContentInsertParams, callback: InsertCallback, type: BridgeType, resolver: ContentResolver) {
        // One raw contact with its name row and its phone row, written in one batch; a failure
        // (no WRITE_CONTACTS permission included) reaches the page as code 0.
        val operations = arrayListOf(
            ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build(),
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, params.name)
                .build(),
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                .withValue(Phone.NUMBER, params.phone)
                .withValue(Phone.TYPE, Phone.TYPE_MOBILE)
                .build()
        )
        try {
            // applyBatch runs the operations in list order. Index 0 must stay the RawContacts
            // insert, because the name and phone rows take RAW_CONTACT_ID from that result.
            resolver.applyBatch(ContactsContract.AUTHORITY, operations)
            // Success is reported only after the whole batch has returned without throwing.
            callback.onSuccess()
        } catch (e: Exception) {
            callback.onFailure(0, e.message ?: "insert failed")
        }
    }
}
