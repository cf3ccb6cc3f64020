/*
 * Wraps the list of categories parsed from the JSON field category.
 */
package com.callerix.phone.assistant.module.storedata.objects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CategoryResponse : Serializable {
    @SerializedName("category")
    var categoryData: List<CategoryEntity>? = null
}
