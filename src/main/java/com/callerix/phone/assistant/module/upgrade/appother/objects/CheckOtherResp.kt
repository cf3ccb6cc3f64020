package com.callerix.phone.assistant.module.upgrade.appother.objects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Gson fills updateAppList from the "list" key and leaves it null when the key is missing.
 */
class CheckOtherResp : Serializable {

    /**
     * 待更新应用列表。
     */
    @SerializedName(value = "list")
    var updateAppList: List<UpgradeAppInfo>? = null
}
