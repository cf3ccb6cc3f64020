/*
 * Holds the cards array of a card layout response, null when the key is absent.
 */
package app.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 卡片布局响应
 */
class CardsResponse : Serializable {
    /**
     * 数据列表
     */
    @SerializedName("cards")
    var dataList: List<CardItem>? = null
        private set
}
