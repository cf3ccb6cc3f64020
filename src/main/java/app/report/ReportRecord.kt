package app.report

import app.model2.AppEntity
import java.io.Serializable

/**
 * Attribution context for one app, kept until its download or install is reported. It is
 * Serializable so the cache can be persisted.
 */
class ReportRecord : Serializable {
    /**
     * Set once at creation. evictOldestRecord drops the record with the smallest value.
     */
    val insertTime = System.currentTimeMillis()
    var report: String? = ""
    var isDetail = false
    var isCard = false
    var appBriefEntity: AppEntity? = null
    var clickType = 0
    /**
     * 	当前页签名: tab名 + _list/_card
     * 	详情页名: app_detail
     * 	1. 分类: category_card, category_list, app_detail
     * 	2. 推荐: recommend_card, recommend_list, app_detail
     * 	3. 搜索: search_card, search_suggest, app_detail
     * 	4. 搜索结果: search_result_card, search_result, app_detail
     * 	5. 其他: other_card, other_list, app_detail
     */
    var interfaceName: String? = ""

    /**
     * 上级页签名
     */
    var lastInterfaceName: String? = ""
}
