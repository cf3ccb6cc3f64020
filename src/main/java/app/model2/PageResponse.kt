/*
 * One page of cards read from JSON, with the current page and context data. isHasMoreData is true
 * only when has_more is exactly 1, so a missing key means no more data.
 */
package app.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PageResponse : Serializable {

    /**
     * 从第几页开始取
     */
    @SerializedName("cur_page")
    var currentPage: Int = 0
        private set

    /**
     * 是否有更多卡片
     */
    @SerializedName("has_more")
    private var hasMoreData: Int = 0

    /**
     * 上下文数据
     */
    @SerializedName("context_data")
    var contextData: List<Int>? = null
        private set

    /**
     * 数据列表
     */
    @SerializedName("data_list")
    var dataList: List<CardItem>? = null
        private set

    /**
     * 是否有更多数据
     */
    val isHasMoreData: Boolean
        get() = hasMoreData == 1
}
