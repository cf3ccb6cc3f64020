/*
 * Searches the device's phone entries for a substring of the display name and returns each match
 * to QueryCallback as a map with "name" and "phone" keys.
 */
package bridge.device

import android.content.ContentResolver
import android.provider.ContactsContract.CommonDataKinds.Phone
import bridge.params.ContentQueryParams
import bridge.spec.ContentQueryMethod

class ContactsQueryMethod : ContentQueryMethod() {
    override fun query(params: ContentQueryParams, callback: QueryCallback, resolver: ContentResolver) {
        // An empty name lists every phone entry; a failure (no READ_CONTACTS permission included)
        // reaches the page as code 0.
        val selection = if (params.name.isEmpty()) null else "${Phone.DISPLAY_NAME} LIKE ?"
        // The name is wrapped in % on both sides, so "an" matches both "Dana" and "Ivan".
        val args = if (params.name.isEmpty()) null else arrayOf("%${params.name}%")
        try {
            val contacts = mutableListOf<Map<String, String>>()
            // If query returns null, the list stays empty and success is still reported. use
            // closes the cursor.
            resolver.query(Phone.CONTENT_URI, arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER), selection, args, null)?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Index 0 is the name and index 1 the number, in projection order. A null
                    // column becomes an empty string.
                    contacts.add(mapOf("name" to (cursor.getString(0) ?: ""), "phone" to (cursor.getString(1) ?: "")))
                }
            }
            callback.onSuccess(contacts)
        } catch (e: Exception) {
            callback.onFailure(0, e.message ?: "query failed")
        }
    }
}
