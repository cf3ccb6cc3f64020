/*
 * Serializable holder for a list of local notifications, each with an id, texts, a type string,
 * and the url or pageParam that its type uses.
 */
package model

import java.io.Serializable

/**
 * 本地通知列表（配置 extras.local_notifications）
 */
class LocalNotificationList : Serializable {
    /**
     * Stays null until set, so readers must handle a missing list.
     */
    var items: List<LocalNotification>? = null

    /**
     * type: "native" opens a tab (pageParam is the package), "web" opens url in the web page,
     * "deeplink" opens url with the system.
     */
    class LocalNotification : Serializable {
        var id: Int = 0
        var title: String? = null
        var content: String? = null
        var type: String? = null
        var url: String? = null
        var pageParam: String? = null
    }
}
