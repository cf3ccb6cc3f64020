/*
 * Base class for the bottom-tab pages. It holds the arguments the host passed on the latest switch
 * to the page, and a back-reference to the controller that switches tabs; the host sets both
 * before showing the page.
 */
package com.callerix.phone.assistant.uipages

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.callerix.phone.common.app.KiiBaseFragment
import tabcontrol.TabFragController

abstract class TabBaseFragment<T: ViewBinding>: KiiBaseFragment<T>() {
    var mChangeFragmentArgs: Bundle? = null
    var mHomeFragController: TabFragController? = null

    fun setChangeFragmentArgs(args: Bundle?) {
        mChangeFragmentArgs = args
    }

    fun setTabFragControl(fragController: TabFragController?) {
        mHomeFragController = fragController
    }

    companion object {
        // 是否展示顶部下载管理提示
        var mShowTopDownloadMgrTip: Boolean = false
    }
}
