/*
 * Models one card of a card layout read from JSON: a type, a name, one app, a list of apps, feed
 * items and a feature string. isSelfRenderSingle is true only for type 0 whose single app is a
 * self-render ad.
 */
package app.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 卡片传输类
 */
class CardItem : Serializable {

    /**
     * 卡片类型
     */
    @SerializedName("data_type")
    var dataType: Int = 0
        private set

    @SerializedName("data_name")
    var dataName: String? = null
        private set

    @SerializedName("data_single")
    var dataSingle: AppEntity? = null
        private set

    @SerializedName("data_list")
    var dataList: List<AppEntity>? = null
        private set

    @SerializedName("data_imgs")
    var dataImgs: List<FeedItem>? = null
        private set

    @SerializedName("more_feature")
    var moreFeature: String? = null
        private set

    /**
     * 单个应用卡片且为自渲染广告
     */
    val isSelfRenderSingle: Boolean
        get() = dataType == 0 && dataSingle != null && dataSingle!!.isSelfRenderAd()
}
