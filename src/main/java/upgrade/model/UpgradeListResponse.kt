package upgrade.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Gson fills items from the "list" key and leaves it null when the key is missing.
 */
class UpgradeListResponse : Serializable {

    /**
     * 待更新应用列表。
     */
    @SerializedName(value = "list")
    var items: List<UpgradeItem>? = null
}
