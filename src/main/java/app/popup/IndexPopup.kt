/*
 * Holds one popup entry that Gson fills from the annotated JSON fields, and opens its target. open
 * picks a screen by showType and passes showFeature as that screen's argument.
 */
package app.popup

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.callerix.phone.assistant.module.detail.AppDetailActivity
import com.callerix.phone.assistant.module.onepage.OnePageShowActivity
import com.callerix.phone.assistant.module.webview.WebViewActivity
import app.report.ReportManager
import java.io.Serializable

class IndexPopup : Serializable {

    @SerializedName("image")
    val image: String? = null

    /**
     * 0：应用详情，1：单页，2：网页
     */
    @SerializedName("show_type")
    private val showType: Int = 0

    /**
     * 对应show_type的值
     * 0：应用包名，1：单页参数，2：h5链接
     */
    @SerializedName("show_feature")
    private val showFeature: String? = null

    @SerializedName("delay")
    val showDelay: Int = 0

    @SerializedName("pop_type")
    val popType: Int = 0

    @SerializedName("title")
    private val title: String? = null

    /**
     * Dispatches on showType: 0 opens app detail with showFeature and a report key, 1 opens a
     * single page with title and showFeature, and 2 opens a web view with showFeature. Other
     * values do nothing. An absent show_type stays 0, so it takes the app detail path.
     */
    fun open(context: Context?) {
        when (showType) {
            0 -> {
                AppDetailActivity.startActivity(context, showFeature,
                        ReportManager.getOtherReportKey())
            }
            1 -> {
                OnePageShowActivity.launch(context, title, showFeature)
            }
            2 -> {
                WebViewActivity.launch(context, showFeature)
            }
            else -> {
                //No-Op
            }
        }
    }

    override fun toString(): String {
        return "IndexPopup(image=$image, showType=$showType, showFeature=$showFeature, showDelay=$showDelay, popType=$popType, title=$title)"
    }
}
