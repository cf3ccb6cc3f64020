/*
 * Holds one Gson-filled tab setting, and showType stays 2 when its field is absent.
 */
package app.popup

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TabConfig : Serializable {
    @SerializedName("tab_name")
    var tabName: String? = null

    @SerializedName("features")
    val feature: String? = null

    @SerializedName("show_type")
    var showType = 2
}
