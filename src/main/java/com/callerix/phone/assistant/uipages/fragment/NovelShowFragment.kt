/*
 * Adds the fragment returned by TestMainFragement.getFragementShop1 into novel_container, passing
 * mbShowAdv. The flag is then reset to false, so it affects only the next view creation.
 * runCatching swallows any failure of the transaction.
 */
package com.callerix.phone.assistant.uipages.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ui.binding.NovelShowBinding
import com.changliu8.appstore.R
import com.callerix.phone.assistant.testmain.TestMainFragement

class NovelShowFragment : CommonBaseFragment<NovelShowBinding>() {

    var mbShowAdv = false
    override fun onViewInitialized(view: View) {
        runCatching {
            childFragmentManager.beginTransaction()
                .add(R.id.novel_container, TestMainFragement.getFragementShop1(mbShowAdv), "novel_tab")
                .commit()
        }
        mbShowAdv = false
    }

    override fun onVisibleToUser() {
        // Hides the content search view each time this fragment becomes visible, if a listener is
        // set.
        mSearchViewStateListener?.hideContentSearchView()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): NovelShowBinding {
        return NovelShowBinding.inflate(inflater, container, attachToRoot)
    }

}
