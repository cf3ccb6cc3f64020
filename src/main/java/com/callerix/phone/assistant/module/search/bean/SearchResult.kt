/*
 * Gson model of one page of search results, holding app summaries plus paging fields.
 */
package com.callerix.phone.assistant.module.search.bean

import com.google.gson.annotations.SerializedName
import com.callerix.phone.assistant.module.storedata.objects.AppBriefEntity

import java.io.Serializable

/**
 * 描述: 搜索结果
 */
class SearchResult:Serializable{
    @SerializedName("context_data")
    var contextData:List<Int>? = null

    @SerializedName("soft")
    var softList:List<AppBriefEntity>? = null

    /**
     * This is an integer flag, not a Boolean, and it stays 0 when the key is missing.
     */
    @SerializedName("has_more")
    var hasMore = 0

    /**
     * Defaults to 1 when the response omits cur_page.
     */
    @SerializedName("cur_page")
    var curPage = 1

}
