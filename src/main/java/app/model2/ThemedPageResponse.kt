/*
 * One page of a themed card list read from JSON. It has the cards, current page and context data
 * that PageResponse has, plus private theme info, a name and a description. isHasMoreData is true
 * only when has_more is exactly 1, so a missing key means no more data.
 */
package app.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ThemedPageResponse : Serializable {

    /**
     * 从第几页开始取
     */
    @SerializedName("cur_page")
    var currentPage: Int = 0
        private set

    /**
     * 主题信息
     */
    @SerializedName("theme")
    private var dataTheme: ThemeInfo? = null

    /**
     * 名称
     */
    @SerializedName("data_name")
    private var dataName: String? = null

    /**
     * 介绍
     */
    @SerializedName("data_desc")
    private var dataDesc: String? = null

    /**
     * data_list
     */
    @SerializedName("data_list")
    var dataList: List<CardItem>? = null
        private set

    /**
     * 上下文数据
     */
    @SerializedName("context_data")
    var contextData: List<Int>? = null
        private set

    /**
     * 是否有更多卡片
     */
    @SerializedName("has_more")
    private var hasMoreData: Int = 0

    /**
     * 是否有更多数据
     */
    val isHasMoreData: Boolean
        get() = hasMoreData == 1
}
