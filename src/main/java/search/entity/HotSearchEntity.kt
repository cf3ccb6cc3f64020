/*
 * Gson model of a hot-search response. It holds the recommendation cards under reco_list and the
 * hot words under hot_words. Each word carries its text and an is_hot flag.
 */
package search.entity

import app.model2.CardItem
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class HotSearchEntity : Serializable {

    @SerializedName("reco_list")
    var hotSearchList: List<CardItem>? = null
        private set

    @SerializedName("hot_words")
    var hotWords: List<HotWord>? = null
        private set

    override fun toString(): String {
        return "HotSearchEntity(hotSearchList=$hotSearchList, hotWords=$hotWords)"
    }

    class HotWord : Serializable {
        @SerializedName("is_hot")
        private var hot = 0

        /**
         * Only the value 1 counts as hot. A value of 0, any other number, or an absent field does
         * not.
         */
        fun isHot(): Boolean {
            return hot == 1
        }

        @SerializedName("word")
        var word: String? = null
            private set

        override fun toString(): String {
            return "HotWord(hot=$hot, word=$word)"
        }
    }
}
