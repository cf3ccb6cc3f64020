/*
 * Holds one category's name and feature string as parsed from JSON.
 */
package com.callerix.phone.assistant.module.storedata.objects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CategoryEntity : Serializable {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("feature")
    var feature: String? = null
}
