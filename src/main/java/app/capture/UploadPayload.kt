/*
 * Carries an uploaded file's URL. `toMap` exposes it under "fileUrl" and returns null rather than
 * an empty map when there is no URL.
 */
package app.capture

import payload.BasePayload

class UploadPayload : BasePayload() {
    var url: String? = null

    companion object UploadPayloadMapper {
        @JvmStatic
        fun toMap(data: UploadPayload): Map<String, Any>? {
            if (data.url != null) {
                return mutableMapOf<String, Any>().apply {
                    data.url?.let { put("fileUrl", it) }
                }
            }
            return null
        }
    }
}
