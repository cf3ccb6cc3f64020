/*
 * Gson model of a hot-search response that holds a recommendation list and a list of HotWord
 * items; both toString overrides print their lists and fields.
 */
package com.callerix.phone.assistant.module.search.bean

import com.google.gson.annotations.SerializedName
import com.callerix.phone.assistant.module.storedata.objects.RecommendEntity

import java.io.Serializable

/**
 * 描述: 热搜词/列表
 */
class HotSearchEntity :Serializable{
    @SerializedName("reco_list")
    var hotSearchList:List<RecommendEntity>? = null

    @SerializedName("hot_words")
    var hotWords:List<HotWord>? = null

    override fun toString(): String {
        return "HotSearchEntity(hotSearchList=$hotSearchList, hotWords=$hotWords)"
    }


    class HotWord :Serializable{
        @SerializedName("is_hot")
        var hot = 0
        /**
         * Only a value of exactly 1 counts as hot, so 0, 2 or a missing key (default 0) all give
         * false; with no backing field, Gson skips it.
         */
        val isHot:Boolean
            get() = hot == 1

        @SerializedName("word")
        var word:String? = null

        override fun toString(): String {
            return "HotWord(hot=$hot, word=$word)"
        }

    }
}
