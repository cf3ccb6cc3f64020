/*
 * Holds a list page's theme type, cover colour string and top image URL as parsed from JSON.
 */
package com.callerix.phone.assistant.module.storedata.objects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UsualListTheme : Serializable {
    @SerializedName("theme_type")
    var themeType = 0

    @SerializedName("cover_color")
    var coverColor: String? = null

    @SerializedName("top_image")
    var topImageUrl: String? = null
}
