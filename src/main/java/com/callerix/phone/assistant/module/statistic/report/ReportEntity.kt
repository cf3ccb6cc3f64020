/*
 * Serializable holder for click-report data. No field has a SerializedName, so any Gson use would
 * go by field names.
 */
package com.callerix.phone.assistant.module.statistic.report

import com.callerix.phone.assistant.module.storedata.objects.AppBriefEntity

import java.io.Serializable

class ReportEntity : Serializable{
    var appBriefEntity:AppBriefEntity? = null
    var clickType = 0
    var isDetail = false
    var isCard = false
    /**
     * Captured at construction time, in epoch milliseconds.
     */
    var insertTime = System.currentTimeMillis()//插入时间

    var report:String? = ""
    //存放上报interface的名字
    var interfaceName:String? = ""
    //存放上报last interface的名字
    var lastInterfaceName:String? = ""
}
