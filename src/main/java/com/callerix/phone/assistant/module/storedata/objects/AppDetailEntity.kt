/*
 * Extends AppBriefEntity with detail-page fields, so one Gson parse fills both the inherited
 * summary keys and these; Serializable comes from the base class.
 */
package com.callerix.phone.assistant.module.storedata.objects

import com.google.gson.annotations.SerializedName

class AppDetailEntity : AppBriefEntity() {
    @SerializedName("intro")
    var appIntroduce: String? = null

    @SerializedName("update_desc")
    var appUpdateDesc: String? = null

    @SerializedName("update_date")
    var appUpdateDate: String? = null

    @SerializedName("developer")
    var appDeveloper: String? = null

    /**
     * Defaults to 18 when min_age is absent, unlike the numeric fields of the base class, which
     * default to 0.
     */
    @SerializedName("min_age")
    var appMinAgeFit = 18

    /**
     * Nested recommendation cards, each parsed as a RecommendEntity.
     */
    @SerializedName("recommend")
    var recommendList: List<RecommendEntity>? = null

    @SerializedName("image_list")
    var appImageList: List<String>? = null

    @SerializedName("tag")
    var appTagList: List<String>? = null

    @SerializedName("security")
    var appSecurityList: List<String>? = null

    @SerializedName("language")
    var appLanguage: String? = null
}
