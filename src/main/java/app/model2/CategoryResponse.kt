/*
 * Holds the category list response: name and feature pairs, null when the key is absent.
 */
package app.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 分类列表响应
 */
class CategoryResponse : Serializable {
    /**
     * 数据列表
     */
    @SerializedName("category")
    var categoryData: List<NamedFeature>? = null
        private set
}
