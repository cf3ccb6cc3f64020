/*
 * Builds the "mine" tab as a settings page. It offers entries to the app upgrade and download
 * manager screens, two switches bound to ConfigManager flags, a version label with a manual
 * upgrade check, and three link rows. Each switch is first set from its stored value without
 * firing an event, and only then gets its listener. Because of that order, restoring the view
 * never writes the value back, while each user toggle writes straight to ConfigManager.
 */
package com.callerix.phone.assistant.uipages.module.mine

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.config.ConfigManager
import app.upgrade.AppUpgradeChecker
import device.ActivityNavigator
import device.DeviceInfo
import com.callerix.phone.assistant.module.downmgr.AppDownloadMgrAct
import com.callerix.phone.assistant.module.upgrade.appother.AppOtherUpgradeAct
import com.callerix.phone.assistant.uipages.TabBaseFragment
import click.DebouncedClickListener
import ui.binding.HomeTabMineBinding

// 我的tab
class HomeMineFragment : TabBaseFragment<HomeTabMineBinding>() {
    /**
     * This stays null until onViewInitialized creates it, so the check button reaches it through a
     * safe call.
     */
    private var mUpdateExecutor: AppUpgradeChecker? = null

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HomeTabMineBinding {
        return HomeTabMineBinding.inflate(inflater, parent, attachToParent)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewInitialized(view: View) {
        // A new checker is built on every view initialization, with tips enabled before any click
        // can use it.
        mUpdateExecutor = AppUpgradeChecker(requireActivity()).apply {
            setShowTips(true)
        }

        //-- 应用更新
        binding.appUpgradeBriefView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                ActivityNavigator.startActivity(context, AppOtherUpgradeAct::class.java)
            }
        })

        //-- 下载管理
        binding.downloadMgrContainer.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                ActivityNavigator.startActivity(context, AppDownloadMgrAct::class.java)
            }
        })

        //-- 省流量（数据流量提醒）
        binding.downloadNetTipSwitch.setCheckedImmediatelyNoEvent(ConfigManager.isTipsInNotWifi)
        // This listener is attached only after the silent initial set, so it reacts to user
        // toggles alone.
        binding.downloadNetTipSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            ConfigManager.isTipsInNotWifi = isChecked
        }

        //-- 删除安装包
        binding.installedDelApkSwitch.setCheckedImmediatelyNoEvent(ConfigManager.isDeleteApkAfterInstall)
        // This follows the same order as the network tip switch: the stored value is restored
        // first, then the listener is attached.
        binding.installedDelApkSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            ConfigManager.isDeleteApkAfterInstall = isChecked
        }

        //-- 更新
        binding.versionView.text = "V" + DeviceInfo.getAppVersionName(context)
        binding.checkUpgradeContainer.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // A manual check reuses the checker built above, with its tips setting already
                // applied.
                mUpdateExecutor?.checkUpgrade()
            }
        })

        //-- 其他页面
        binding.userPrivacyContainer.setOnClickListener(UserPrivacyClickListener())
        binding.userServiceContainer.setOnClickListener(UserServiceClickListener())
        binding.suggestionContainer.setOnClickListener(SuggestionClickListener())
    }

    /**
     * The upgrade count is refreshed each time the tab becomes visible, so it reflects changes
     * made on other screens.
     */
    override fun onVisibleToUser() {
        binding.appUpgradeBriefView.updateUpgradeCount()
    }

    override fun provideStatusBarView(): View? {
        return binding.statusBarHolder
    }

    override fun isStatusBarDarkMode(): Boolean {
        return true
    }
}
