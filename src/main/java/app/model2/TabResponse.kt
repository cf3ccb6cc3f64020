/*
 * Holds the tab list response: name and feature pairs, null when the key is absent.
 */
package app.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TabResponse : Serializable {

    /**
     * 特色数据列表
     */
    @SerializedName("tab_data")
    var listData: List<NamedFeature>? = null
        private set
}
