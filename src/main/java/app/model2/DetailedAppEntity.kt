/*
 * Extends AppEntity with app detail page fields read from JSON: age, language, update notes,
 * developer, update date, security labels, recommended cards, introduction, tags and screenshot
 * URLs. The first five are private; the rest are readable from outside.
 */
package app.model2

import com.google.gson.annotations.SerializedName

/**
 * When Gson reads this class it uses the no-argument constructor, so min_age stays 18 if the JSON
 * leaves it out.
 */
class DetailedAppEntity : AppEntity() {
    /**
     * 最小年龄
     */
    @SerializedName("min_age")
    private var appMinAgeFit: Int = 18

    /**
     * 语言
     */
    @SerializedName("language")
    private var appLanguage: String? = null

    /**
     * 更新描述
     */
    @SerializedName("update_desc")
    private var appUpdateDesc: String? = null

    /**
     * 开发者
     */
    @SerializedName("developer")
    private var appDeveloper: String? = null

    /**
     * 更新日期
     */
    @SerializedName("update_date")
    private var appUpdateDate: String? = null

    /**
     * 安全性列表
     */
    @SerializedName("security")
    var appSecurityList: List<String>? = null
        private set

    /**
     * 推荐应用列表
     */
    @SerializedName("recommend")
    var recommendList: List<CardItem>? = null
        private set

    /**
     * intro
     */
    @SerializedName("intro")
    var appIntroduce: String? = null
        private set

    /**
     * 标签列表
     */
    @SerializedName("tag")
    var appTagList: List<String>? = null
        private set

    /**
     * 截图列表
     */
    @SerializedName("image_list")
    var appImageList: List<String>? = null
        private set
}
