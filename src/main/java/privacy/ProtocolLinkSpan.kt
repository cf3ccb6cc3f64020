/*
 * Clickable text span that opens a protocol page through MinePageRouter and draws in the primary
 * colour without an underline.
 */
package privacy

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.changliu8.appstore.R
import router.MinePageRouter
import util.resource.ResourceHelper

/**
 * 协议文字链接：0 打开用户协议，1 打开隐私政策
 */
class ProtocolLinkSpan(private val index: Int) : ClickableSpan() {

    override fun onClick(widget: View) {
        // Only index 0 opens the service page; every other index opens the privacy page.
        if (index == 0) {
            MinePageRouter.openUserService()
        } else {
            MinePageRouter.openUserPrivacy()
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ResourceHelper.getColor(R.color.project_primary_color)
        ds.isUnderlineText = false
    }
}
