/*
 * Gson model of a local push payload: a "push_list" array whose items become PushEntity objects,
 * all Serializable so the whole graph can be Java-serialized.
 */
package com.callerix.phone.assistant.module.notification.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class LocalPushEntity:Serializable {
    @SerializedName("push_list")
    var pushList:List<PushEntity>? = null

    class PushEntity:Serializable{
        @SerializedName("title")
        var pushTitle:String? = null

        @SerializedName("desc")
        var pushContent:String? = null

        @SerializedName("url")
        var pushUrl:String? = null

        @SerializedName("jump_type")
        var jumpType:String? = null

        @SerializedName("push_time")
        var pushTime = 0

        /**
         * No SerializedName here, so Gson matches the JSON key by the field name itself; it stays
         * 0 when absent.
         */
        var notificationId = 0

        @SerializedName("package")
        var appPackageName:String? = null
    }
}
