/*
 * Gson model of one page of search results: the apps under soft, the has_more flag, the current
 * page number and the context_data integers.
 */
package search.entity

import app.model2.AppEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SearchPageEntity : Serializable {

    @SerializedName("soft")
    var softList: List<AppEntity>? = null
        private set

    @SerializedName("has_more")
    var hasMore: Int = 0
        private set

    /**
     * Keeps 1 when the response does not include cur_page.
     */
    @SerializedName("cur_page")
    var curPage: Int = 1
        private set

    @SerializedName("context_data")
    var contextData: List<Int>? = null
        private set

}
