/*
 * Plain holder for one home tab's title and numeric type, read and set through getters and
 * setters.
 */
package entity

/**
 * 首页顶部页卡：标题和类型（10 推荐，11 软件榜，12 游戏榜，13 小说）
 */
class TabEntity {
    private var title: String? = null
    private var type: Int = 0

    fun getTitle(): String? = title

    fun setTitle(title: String?) {
        this.title = title
    }

    fun getType(): Int = type

    fun setType(type: Int) {
        this.type = type
    }
}
