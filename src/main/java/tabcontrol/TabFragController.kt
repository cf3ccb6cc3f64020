/*
 * One-method contract for switching the bottom tab, with an optional Bundle passed to the target
 * tab.
 */
package tabcontrol

import android.os.Bundle
import com.callerix.phone.assistant.uipages.tablet.TabType

/**
 * 主页底部页卡的切换入口，由TabPageActivity实现，页卡fragment通过它切换到其他页卡
 */
interface TabFragController {
    fun showTab(type: TabType, bundle: Bundle? = null)
}
