/*
 * Gson model whose "cards" array becomes a list of RecommendEntity, which is null when missing.
 */
package com.callerix.phone.assistant.module.storedata.objects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AppDmEntity : Serializable {
    @SerializedName("cards")
    var dataList: List<RecommendEntity>? = null
}
