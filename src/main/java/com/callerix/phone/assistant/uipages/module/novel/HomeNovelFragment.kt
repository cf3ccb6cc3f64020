/*
 * Hosts the video tab of the home screen by adding a fragment from TestMainFragement into this
 * tab's container as a child fragment under the tag "svideo". The base class drives the calls: it
 * inflates the binding, then calls onViewInitialized, and reads the status bar settings from the
 * two overrides.
 */
package com.callerix.phone.assistant.uipages.module.novel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.changliu8.appstore.R
import com.callerix.phone.assistant.testmain.TestMainFragement
import com.callerix.phone.assistant.uipages.TabBaseFragment
import ui.binding.HomeTabNovelBinding

public class HomeNovelFragment : TabBaseFragment<HomeTabNovelBinding>() {

    var mIsVideo = false
    override fun onViewInitialized(view: View) {
        try {
            val bookFragment = TestMainFragement.getFragementVideo()
            val fragmentManager = childFragmentManager
            // A tab made again, or restored, already holds its video fragment.
            if (fragmentManager.findFragmentByTag("svideo") != null) return
            fragmentManager.beginTransaction()
                .add(R.id.novel_tab_container, bookFragment, "svideo")
                .commit()
        } catch (e: Throwable) {
            // Adding the video fragment is best effort; failures are ignored.
        }
    }


    /**
     * The base class uses this view as the status bar area for this tab.
     */
    override fun provideStatusBarView(): View? {
        return binding.statusBarHolder
    }

    override fun isStatusBarDarkMode(): Boolean {
        return true
    }

    /**
     * The base class supplies the container and the attach flag.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): HomeTabNovelBinding {
        return HomeTabNovelBinding.inflate(inflater, container, attachToRoot)
    }

}
