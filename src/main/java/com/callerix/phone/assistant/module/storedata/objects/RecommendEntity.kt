/*
 * Describes one recommendation entry parsed from JSON: its kind in dataType, a name, a single app,
 * an app list and images. The constants give the dataType values the code compares against.
 */
package com.callerix.phone.assistant.module.storedata.objects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RecommendEntity : Serializable {
    @SerializedName("data_type")
    var dataType = 0

    @SerializedName("data_name")
    var dataName: String? = null

    @SerializedName("more_feature")
    var moreFeature: String? = null

    @SerializedName("data_single")
    var dataSingle: AppBriefEntity? = null

    @SerializedName("data_list")
    var dataList: List<AppBriefEntity>? = null

    @SerializedName("data_imgs")
    var dataImgs: List<AppImageEntity>? = null
    /**
     * True only for a RECOD_TYPE_SINGLE_APP entry whose dataSingle is present and itself reports
     * isAdvertise, so an entry typed RECOD_TYPE_SINGLE_ADVER returns false here.
     */
    val isAdvertise: Boolean
        get() = dataType == RECOD_TYPE_SINGLE_APP && dataSingle != null && dataSingle!!.isAdvertise

    companion object {
        //<editor-fold defaultstate="collapsed" desc="Field(类型定义)">
        const val RECOD_TYPE_SINGLE_APP = 0
        const val RECOD_TYPE_CIRCLE_IMAGE = 1
        const val RECOD_TYPE_SERIES_APPS = 2
        const val RECOD_TYPE_GRIDS_APPS = 3
        const val RECOD_TYPE_TWO_IMAGES = 4
        const val RECOD_TYPE_SINGLE_ADVER = 5
        //</editor-fold>
    }
}
