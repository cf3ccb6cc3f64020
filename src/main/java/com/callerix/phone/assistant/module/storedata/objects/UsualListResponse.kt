/*
 * Holds one page of a themed list: its name, description, theme and recommendation entries, with
 * the same paging fields as the featured page.
 */
package com.callerix.phone.assistant.module.storedata.objects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UsualListResponse : Serializable {
    @SerializedName("has_more")
    var hasMoreData = 0

    @SerializedName("cur_page")
    var currentPage = 0

    @SerializedName("context_data")
    var contextData: List<Int>? = null

    @SerializedName("data_name")
    var dataName: String? = null

    @SerializedName("data_desc")
    var dataDesc: String? = null

    @SerializedName("theme")
    var dataTheme: UsualListTheme? = null

    @SerializedName("data_list")
    var dataList: List<RecommendEntity>? = null

    /**
     * True only when has_more is exactly 1.
     */
    fun hasMoreData(): Boolean {
        return hasMoreData == 1
    }
}
