/*
 * Holds one page of recommendation entries plus its paging fields, where has_more arrives as an
 * integer flag.
 */
package com.callerix.phone.assistant.module.storedata.objects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FeaturedResponse : Serializable {
    @SerializedName("has_more")
    var hasMoreData = 0

    @SerializedName("cur_page")
    var currentPage = 0

    @SerializedName("context_data")
    var contextData: List<Int>? = null

    @SerializedName("data_list")
    var dataList: List<RecommendEntity>? = null

    /**
     * True only when the flag is exactly 1, so 0 or any other value means no further page.
     */
    fun hasMoreData(): Boolean {
        return hasMoreData == 1
    }
}
