/*
 * Pulls single-item entries out of a themed page response's cards, keeping card order and
 * duplicates.
 */
package ads.collect

import app.model2.AppEntity
import app.model2.ThemedPageResponse

/**
 * 广告收集工具类
 */
object AdItemCollector {
    /**
     * 收集类型为 0 且带有单项数据的卡片中的条目，不去重
     */
    fun collectAds(response: ThemedPageResponse?): MutableList<AppEntity> {
        val slist = mutableListOf<AppEntity>()
        val list = response?.dataList
        // A null response or an empty card list yields the new empty mutable list.
        if (list.isNullOrEmpty()) return slist
        for (card in list) {
            val ad = card.dataSingle
            if (card.dataType == 0 && ad != null) {
                slist.add(ad)
            }
        }
        return slist
    }
}
