/*
 * Hosts the home screen's four bottom tabs, creating each tab page on first use and switching
 * between them by hiding and showing fragments. Taps on the tab bar arrive in onTabSelected, and
 * launch intents arrive in handleIntent; both end in showTab and then showFragment, and initView
 * must run first to build the tab controller. The extras written by startActivity choose the
 * starting tab and can open a further screen. After setup, the activity schedules an upgrade
 * check, a configured home popup and an ad popup. The back key first returns to the Home tab, then
 * goes through an exit ad or a press-twice-to-exit rule.
 */
package com.callerix.phone.assistant.uipages

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import com.changliu8.appstore.R
import com.callerix.phone.assistant.module.detail.AppDetailActivity
import com.callerix.phone.assistant.module.downmgr.AppDownloadMgrAct
import com.callerix.phone.assistant.module.onepage.OnePageShowActivity
import com.callerix.phone.assistant.module.upgrade.appother.AppOtherUpgradeAct
import com.callerix.phone.assistant.uipages.module.apps.HomeAppsFragment
import com.callerix.phone.assistant.uipages.module.feature.HomeFeaturedFragment
import com.callerix.phone.assistant.uipages.module.games.HomeGamesFragment
import com.callerix.phone.assistant.uipages.module.mine.HomeMineFragment
import com.callerix.phone.assistant.uipages.tablet.TabType
import com.callerix.phone.assistant.uipages.widget.ExitAdDialog
import com.callerix.phone.assistant.uipages.widget.HomePopupDialog
import com.callerix.phone.common.app.KiiBaseActivity
import ui.binding.TabPageBinding
import com.callerix.phone.assistant.eventbus.BusEventAppUpgradeRedPointChanged
import app.home.tabs.HomeTabController
import tabcontrol.TabFragController
import device.ActivityNavigator
import device.ToastUtils
import download.DownloadManager2
import app.applist.InstalledAppTracker
import app.statistic.StatisticManager
import app.popup.IndexPopup
import app.config.PopupManager
import app.upgrade.AppUpgradeChecker
import app.ad.AdManager
import ads.request.AdRequestFactory
import util.resource.ResourceHelper
import app.stack.ActivityStack
import debug.DebugLog
import event.EventBus
import click.DebouncedClickListener
import flags.AdFlags
import viewmodel.MainViewModel

class TabPageActivity : KiiBaseActivity<TabPageBinding>(), TabFragController, HomeTabController.TabSelectListener {

    /**
     * showTab creates each page lazily and keeps it here, so switching back reuses the same
     * instance and its state.
     */
    private var featuredFragment: HomeFeaturedFragment? = null
    private var appsFragment: HomeAppsFragment? = null
    private var gamesFragment: HomeGamesFragment? = null
    private var mineFragment: HomeMineFragment? = null

    /**
     * The page last committed by showFragment. It stays null until the first tab is shown, and
     * while it is null back presses are ignored.
     */
    private var currentFragment: TabBaseFragment<*>? = null

    private lateinit var mTabController: HomeTabController

    /**
     * Time of the last back press that showed the exit hint. Because it starts at 0, the first
     * press always shows the hint.
     */
    private var lastBackPressTime: Long = 0L

    /**
     * Non-null while the exit ad dialog is on screen. Its dismiss listener resets it to null, so
     * the next back press is handled again.
     */
    @Volatile
    private var exitAdDialog: ExitAdDialog? = null

    private val viewModel: MainViewModel by viewModels()

    /**
     * Built at field initialisation with tips turned off; the check itself runs from
     * onDelayedInit.
     */
    private val upgradeChecker = AppUpgradeChecker(this).apply {
        setShowTips(/* showTips = */ false)
    }

    override fun onAfterCreate() {
        // Same visibility rule as onResume: the Mine tab's red tip shows only when the upgradable-app
        // list is non-empty.
        EventBus.subscribe(this, BusEventAppUpgradeRedPointChanged::class.java) {
            // When isActive() is false, the tip is left untouched here, and onResume sets it again
            // later.
            if (isActive()) {
                val upgradableApps = InstalledAppTracker.getUpgradableApps()
                mTabController.setRedTipVisible(TabType.TAB_TYPE_MINE, !upgradableApps.isNullOrEmpty())
            }
        }
    }

    override fun initView() {
        mTabController = HomeTabController(binding.tabPageTabContainer)
        mTabController.setTabSelectListener(this)
        showTab(TabType.TAB_TYPE_HOME)
    }

    /**
     * handleIntent runs first so the tab chosen by the launch extras is in place before the popups
     * appear; the upgrade check waits 150 ms.
     */
    override fun onDelayedInit() {
        handleIntent(intent)
        postRunnable({
            upgradeChecker.checkUpgrade()
        }, 150)
        showPopupIfNeeded()
        scheduleAdPopup()
    }

    /**
     * Maps the start_source_from extra to a tab, passes the code to that page as its arguments,
     * and for some codes opens another screen on top. A missing extra reads as 0 and falls through
     * to the Home tab. The method returns false only for a null intent.
     */
    fun handleIntent(intent: Intent?): Boolean {
        intent ?: return false
        val startSource = intent.getIntExtra("start_source_from", 0)
        val bundle: Bundle = Bundle().apply {
            putInt("start_source_from", startSource)
        }
        when (startSource) {
            1 -> {
                showTab(TabType.TAB_TYPE_HOME, bundle)
            }
            2 -> {
                showTab(TabType.TAB_TYPE_APPS, bundle)
                // showTab has already created and cached appsFragment by this point, so the
                // refresh reaches the page just shown.
                appsFragment?.refreshFragmentCurrentItem()
            }
            3 -> {
                showTab(TabType.TAB_TYPE_GAMES, bundle)
                gamesFragment?.refreshFragmentCurrentItem()
            }
            4 -> {
                showTab(TabType.TAB_TYPE_HOME, bundle)
                val title = ResourceHelper.getString(R.string.app_notification_text_install_essential)
                OnePageShowActivity.launch(this, title, "zhuangjibibei")
            }
            5 -> {
                showTab(TabType.TAB_TYPE_MINE, bundle)
                ActivityNavigator.startActivity(this, AppOtherUpgradeAct::class.java)
            }
            6 -> {
                showTab(TabType.TAB_TYPE_HOME, bundle)
                // May be null, because startActivity adds this extra only when a non-empty package
                // name is given.
                val pkg = intent.getStringExtra("notification_app_package_name")
                AppDetailActivity.startActivity(this, pkg)
            }
            7 -> {
                showTab(TabType.TAB_TYPE_MINE, bundle)
                ActivityNavigator.startActivity(this, AppDownloadMgrAct::class.java)
            }
            else -> {
                showTab(TabType.TAB_TYPE_HOME, bundle)
            }
        }
        return true
    }

    override fun inflateBinding(inflater: LayoutInflater): TabPageBinding = TabPageBinding.inflate(inflater)

    override fun onTabSelected(tabType: TabType?) {
        // The event is logged for every tap, with an empty tab name when the type is null, but
        // only a non-null type switches tabs.
        StatisticManager.recordEventObject("bottom_nav_clicked", hashMapOf("tab_name" to (tabType?.tabName ?: "")), "bottom_tab")
        if (tabType != null) {
            showTab(tabType)
        }
    }

    override fun onTabDeselected(tab: TabType?) {
        // Tapping the current tab again changes nothing.
    }

    /**
     * Selects the tab in the bar, then gets or lazily builds that page, wiring this activity as
     * its controller once, on creation. A type with no page yields null, which showFragment
     * ignores. The bundle replaces any arguments the page kept from an earlier switch.
     */
    override fun showTab(type: TabType, bundle: Bundle?) {
        mTabController.selectTab(type)
        var fragmentToShow: TabBaseFragment<*>? = when (type) {
            TabType.TAB_TYPE_HOME -> {
                featuredFragment ?: HomeFeaturedFragment()
                    .apply { setTabFragControl(this@TabPageActivity) }
                    .also { featuredFragment = it }
            }
            TabType.TAB_TYPE_APPS -> {
                appsFragment ?: HomeAppsFragment()
                    .apply { setTabFragControl(this@TabPageActivity) }
                    .also { appsFragment = it }
            }
            TabType.TAB_TYPE_GAMES -> {
                gamesFragment ?: HomeGamesFragment()
                    .apply { setTabFragControl(this@TabPageActivity) }
                    .also { gamesFragment = it }
            }
            TabType.TAB_TYPE_MINE -> {
                mineFragment ?: HomeMineFragment()
                    .apply { setTabFragControl(this@TabPageActivity) }
                    .also { mineFragment = it }
            }
            else -> null
        }

        fragmentToShow?.setChangeFragmentArgs(bundle)
        showFragment(fragmentToShow)
    }

    /**
     * Switches the visible page in one transaction. The current page is hidden and capped at
     * STARTED so it is no longer resumed. The target is shown, or on first use added under its
     * class name, and allowed up to RESUMED. Nothing happens when the target is null or already
     * current, and any failure is swallowed and printed only in debug builds.
     */
    @Synchronized
    fun showFragment(fragment: TabBaseFragment<*>?) {
        try {
            if (fragment != null && fragment != currentFragment) {
                val transaction = supportFragmentManager.beginTransaction()
                currentFragment?.let { hideFragment ->
                    if (hideFragment.isAdded) {
                        transaction.hide(hideFragment)
                        transaction.setMaxLifecycle(hideFragment, Lifecycle.State.STARTED)
                    }
                }
                // Runs earlier commits that are still pending, so that isAdded below reflects a
                // page those commits added rather than adding it a second time.
                supportFragmentManager.executePendingTransactions()
                if (fragment.isAdded) {
                    transaction.show(fragment)
                    transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                } else {
                    transaction.add(
                        R.id.tab_page_content_container, fragment,
                        fragment.javaClass.simpleName
                    )
                    transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                }
                transaction.addToBackStack(null)
                // Allows the commit even after state has been saved, where commit() would throw.
                // currentFragment is updated only once this call returns.
                transaction.commitAllowingStateLoss()
                currentFragment = fragment
            }
        } catch (t: Throwable) {
            if (DebugLog.isDebug()) t.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Away from Home, back returns to the Home tab; on Home it enters the exit flow. super is
     * never called here.
     */
    override fun onBackPressed() {
        val fragment = currentFragment ?: return
        if (fragment != featuredFragment) {
            showTab(TabType.TAB_TYPE_HOME)
        } else {
            handleBackPress()
        }
    }

    /**
     * An open exit dialog swallows the press; otherwise an enabled exit ad takes every press.
     * Without an exit ad, two presses within 2500 ms exit the app. For example, a press at 10000
     * ms shows the hint. A second press at 11500 ms is 1500 ms later and closes all activities. A
     * second press at 13000 ms is 3000 ms later, so it shows the hint again and restarts the
     * window.
     */
    fun handleBackPress() {
        if (exitAdDialog != null) {
            return
        }

        if (showExitAdDialog()) {
            return
        }

        if (System.currentTimeMillis() - lastBackPressTime > 2500) {
            ToastUtils.showToastText("再按一次退出程序")
            lastBackPressTime = System.currentTimeMillis()
        } else {
            AdFlags.setAdShown(false)
            ActivityStack.finishAllActivities()
        }
    }

    /**
     * Returns false when the exit ad is off, leaving the press-twice rule to handleBackPress.
     * Otherwise it shows a dialog that tapping outside cannot dismiss, and whose positive button
     * closes every activity.
     */
    fun showExitAdDialog(): Boolean {
        if (!AdManager.isExitAdEnabled()) {
            return false
        }

        val dialog = ExitAdDialog().apply {
            setCancelOutside(false)
            setPositiveClickListener(ExitDialogClickListener())
            setDialogDismissListener {
                exitAdDialog = null
            }
        }
        exitAdDialog = dialog
        dialog.show(supportFragmentManager, "home_exit")
        return true
    }

    /**
     * Stores the new intent so later getIntent calls see it, then applies its extras as on first
     * launch.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the Mine tab's red tip every time the screen returns, since the upgradable
        // list may have changed meanwhile. This relies on initView having set mTabController.
        if (isActive()) {
            val upgradableApps = InstalledAppTracker.getUpgradableApps()
            mTabController.setRedTipVisible(TabType.TAB_TYPE_MINE, !upgradableApps.isNullOrEmpty())
        }
    }

    /**
     * Pauses every download and clears the view-model state. Errors are swallowed and printed only
     * in debug builds.
     */
    override fun onReleaseResources() {
        try {
            DownloadManager2.pauseAll()
            viewModel.updateState(null)
        } catch (t: Throwable) {
            if (DebugLog.isDebug()) t.printStackTrace()
        }
    }

    /**
     * A nested class rather than an inner one, so it holds no reference to the activity. A tap
     * closes every activity on the stack.
     */
    class ExitDialogClickListener : DebouncedClickListener() {
        override fun onClick(v: View?) {
            ActivityStack.finishAllActivities()
        }
    }

    /**
     * Shows the configured home popup only when it has an image. Type 1 always shows, type 2 shows
     * when PopupManager.shouldShow() agrees, and any other type never shows. showDelay is in
     * seconds, so a value of 3 posts the dialog after 3000 ms.
     */
    fun showPopupIfNeeded() {
        val popup = PopupManager.getPopupData() ?: return
        if (popup.image.isNullOrEmpty()) {
            return
        }
        val shouldShow = when (popup.popType) {
            1 -> true
            2 -> PopupManager.shouldShow()
            else -> false
        }
        if (shouldShow) {
            val delayMs = popup.showDelay * 1000L
            postRunnable({ showHomePopup(popup) }, delayMs)
        }
    }

    /**
     * Skipped if the activity is no longer active when the delayed call fires. Tapping outside
     * closes the dialog, the positive button opens the popup's target, and the show time is saved
     * right after showing.
     */
    fun showHomePopup(popup: IndexPopup?) {
        if (!isActive()) {
            return
        }
        val dialog = HomePopupDialog().apply {
            setCancelOutside(true)
            setPositiveClickListener(object : DebouncedClickListener() {
                override fun onClick(v: View?) {
                    if (!this@TabPageActivity.isActive()) {
                        return
                    }
                    popup?.open(this@TabPageActivity)
                }
            })
        }
        dialog.show(supportFragmentManager, "home_popup")
        PopupManager.saveShowTime(System.currentTimeMillis())
    }

    /**
     * Reads the ad popup switch and delay in seconds, so 5 becomes 5000 ms. When the switch is on
     * and the activity is active, it requests an ad after that delay; a null request from the
     * factory skips the request.
     */
    fun scheduleAdPopup() {
        val enabled = AdManager.isPopupEnabled()
        val delayMs = AdManager.getPopupDelaySeconds() * 1000L
        if (!isActive() || !enabled) {
            return
        }
        postRunnable({
            val request = AdRequestFactory.create(this) ?: return@postRunnable
            request.requestAd()
        }, delayMs)
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context?, startSourceFrom: Int = 0, serverPkgName: String? = null) {
            if (context != null) {
                val intent = Intent(context, TabPageActivity::class.java).apply {
                    putExtra("start_source_from", startSourceFrom)
                    if (!serverPkgName.isNullOrEmpty()) {
                        putExtra("notification_app_package_name", serverPkgName)
                    }
                }
                ActivityNavigator.startIntent(context, intent)
            }
        }
    }
}
