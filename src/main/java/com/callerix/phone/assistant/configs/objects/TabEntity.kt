/*
 * Describes one tab read from JSON by Gson: its name, feature key and showType, matched against
 * the TAB_TYPE constants. showType stays 2, the mixed list, when absent.
 */
package com.callerix.phone.assistant.configs.objects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TabEntity : Serializable {
    @SerializedName("features")
    var feature: String? = null

    @SerializedName("tab_name")
    var tabName: String? = null

    @SerializedName("show_type")
    var showType = 2

    companion object {
        //精选
        const val TAB_TYPE_FEATURED = 0

        //分类
        const val TAB_TYPE_CATEGORY = 1

        //混合
        const val TAB_TYPE_MIX_LIST = 2

        //应用列表
        const val TAB_TYPE_APP_LIST = 3
    }
}
