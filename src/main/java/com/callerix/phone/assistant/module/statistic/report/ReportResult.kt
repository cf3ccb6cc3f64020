/*
 * Gson model of a report reply that keeps only an integer status, defaulting to 0.
 */
package com.callerix.phone.assistant.module.statistic.report

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ReportResult:Serializable{
    @SerializedName("status")
    var status = 0
}
