/*
 * Wraps the category list parsed from the tab_data field.
 */
package com.callerix.phone.assistant.module.storedata.objects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class IndexListResponse : Serializable {
    @SerializedName("tab_data")
    var listData: List<CategoryEntity>? = null
}
