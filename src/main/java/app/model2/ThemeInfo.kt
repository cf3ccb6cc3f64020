/*
 * Holds a themed page's type, cover image URL and cover background colour read from JSON; all
 * three fields are private.
 */
package app.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ThemeInfo : Serializable {

    /**
     * 主题类型
     */
    @SerializedName("theme_type")
    private var themeType: Int = 0

    /**
     * 封面图URL
     */
    @SerializedName("top_image")
    private var topImageUrl: String? = null

    /**
     * 封面背景色
     */
    @SerializedName("cover_color")
    private var coverColor: String? = null
}
