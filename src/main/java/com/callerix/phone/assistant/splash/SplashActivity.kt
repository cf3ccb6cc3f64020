/*
 * Runs the launch screen. It first asks for permissions; once they are granted it starts config
 * loading, records a start time, initialises the installed-app tracker and requests a splash ad.
 * Two flags decide when navigation may happen. adFinished is set when the ad completes, fails or
 * is disabled, and resumed follows visibility. scheduleNavigationNow posts navigateRunnable with a
 * delay, so the screen stays up for at least 1000 ms unless the config has already loaded.
 * onResult reposts it with no delay, and navigateToMain opens either the essential-app guide or
 * the tab page.
 */
package com.callerix.phone.assistant.splash

import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.WindowManager
import app.ad.AdManager
import appconfig.ConfigLoader
import app.applist.InstalledAppTracker
import ui.binding.SplashBinding
import com.callerix.phone.assistant.advertise.adverconfig.AdnGdtTest
import com.callerix.phone.assistant.module.essential.InstallEssentialGuideActivity
import com.callerix.phone.assistant.uipages.TabPageActivity
import com.callerix.phone.common.app.KiiSplashActivity
import app.config.ConfigRequester
import debug.DebugLog
import essential.EssentialGuideStore
import kotlin.math.abs
import device.ActivityNavigator
import privacy.PermissionChecker
import app.splash.SplashCallback
import app.splash.SplashRequestFactory
import app.stack.ActivityStack
import app.upgrade.UpgradePolicy

class SplashActivity : KiiSplashActivity<SplashBinding>(), PermissionChecker.Callback, ConfigRequester.ResultCallback {

	//页面是否处于恢复显示状态
	private var resumed = false

	/**
	 * 开屏广告显示完成
	 */
	private var adFinished = false

	/**
	 * 页面开始执行时间
	 */
	private var startTime = 0L

	private val permissionChecker = PermissionChecker()

	private val settings = ConfigRequester(this)

	override fun inflateBinding(inflater: LayoutInflater): SplashBinding {
		return SplashBinding.inflate(inflater)
	}

	override fun initView() {
		// A launcher start into a task that already has a root activity closes this instance
		// without asking for permissions or loading anything.
		if (isLauncherEntry()) {
			ActivityStack.finishActivity(this)
			return
		}
		permissionChecker.checkPermissions(this)
		permissionChecker.requestPermissions(this)
	}

	override fun onDelayedInit() {

	}

	override fun onFirstLaunch() {
		UpgradePolicy.markChecked()
	}

	override fun applyBarStyle() {
		try {
			window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
		} catch (e: Throwable) {
			if (DebugLog.isDebug()) {
				e.printStackTrace()
			}
		}
	}

	override fun onResume() {
		super.onResume()
		// resumed is set before the check, so the proceedIfReady call below always schedules
		// navigation.
		resumed = true
		if (adFinished) {
			proceedIfReady()
		} else {
			//如果当前页面展示的时间超过25秒，则直接跳转
			val elapsedTime = getElapsedTime()
			if (elapsedTime > 25000L) {
				navigateToMain()
			}
		}
	}

	override fun onPause() {
		super.onPause()
		resumed = false
	}

	public override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
		//拦截Home和Back键
		val exclude = keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK
		// Returning true consumes Home and Back, so Back cannot close the splash screen; other
		// keys get the default handling.
		return exclude || super.onKeyDown(keyCode, event)
	}

	override fun onPermissionGranted() {
		ConfigLoader.requestConfigs()
		//记录开始执行的时间
		Log.d("SplashActivity", "startRequestConfigs beg")
		// startTime set here is what scheduleNavigationNow measures the 1000 ms minimum display
		// time from.
		markStartTime()
		Log.d("SplashActivity", "startRequestConfigs end")
		Log.d("SplashActivity", "initialize beg")
		InstalledAppTracker.initialize()
		Log.d("SplashActivity", "initialize end")
		Log.d("SplashActivity", "startRequestSplashAdvertise beg")
		requestSplashAd()
		Log.d("SplashActivity", "startRequestSplashAdvertise end")
	}

	override fun onPermissionDenied() {
		// A denial closes every activity in the stack, which ends the app.
		ActivityStack.finishAllActivities()
	}

	override fun onResult(result: Boolean) {
		// Removing before posting leaves only one pending navigation, and this post has no delay,
		// so a config result cuts short any remaining minimum display time.
		removeRunnable(navigateRunnable)
		postRunnable(navigateRunnable)
	}

	/**
	 * 跳转到装机必备指引页面或主页
	 */
	private fun navigateToMain() {
		// The config callback is switched off on leaving and is switched back on only in
		// scheduleNavigationNow.
		settings.callbackEnabled = false
		// The guide is shown at most once because the flag is cleared before it starts; in this
		// branch the splash activity is not finished here.
		if (EssentialGuideStore.needGuide) {
			EssentialGuideStore.needGuide = false
			InstallEssentialGuideActivity.startActivity(this)
			return
		}
		ActivityNavigator.startActivity(this, TabPageActivity::class.java, null)
		ActivityStack.finishActivity(this)
	}

	/**
	 * 页面处于恢复显示状态时安排跳转，否则只记录状态
	 */
	private fun proceedIfReady() {
		// When the page is not resumed, the flag is set instead, so the next call to
		// proceedIfReady schedules navigation even before onResume runs.
		if (resumed) {
			scheduleNavigationNow()
		} else {
			resumed = true
		}
	}

	private val navigateRunnable = Runnable {
		navigateToMain()
	}

	private fun scheduleNavigationNow() {
		var delayTime = 0L
		// isLoading turns true with the config's final result; then the post has no delay. Before
		// it, the result's callback is enabled and the post waits until 1000 ms from startTime:
		// 300 ms elapsed gives a 700 ms delay, and past 1000 ms the delay stays 0.
		if (!settings.isLoading) {
			settings.callbackEnabled = true
			val leftTime = 1000L - abs(System.currentTimeMillis() - startTime)
			if (leftTime >= 0L) {
				delayTime = leftTime
			}
		}
		removeRunnable(navigateRunnable)
		postRunnable(navigateRunnable, delayTime)
	}

	private val requestSplashAdRunnable = Runnable {
		requestSplashAd()
	}

	private fun requestSplashAd() {
		// With splash ads disabled, the ad stage counts as finished at once.
		if (AdManager.isSplashAdEnabled()) {
			loadSplashAd()
		} else {
			adFinished = true
			proceedIfReady()
		}
	}

	private fun loadSplashAd() {
		try {
			// The ad request draws into the splash container and is given a 4200 ms timeout.
			val splashAd = SplashRequestFactory.create(
				context = this@SplashActivity,
				container = binding.splashAdvertiseContainer,
				timeoutMs = 4200L
			)
			splashAd?.listener = object : SplashCallback {
				override fun onFinish() {
					Log.e("SplashActivity", "onSplashAdComplete")
					adFinished = true
					proceedIfReady()
				}
			}
			// No request, or a load that did not start, ends the splash ad here unless the request
			// already did.
			if (splashAd?.load() != true && !adFinished) {
				adFinished = true
				proceedIfReady()
			}
		} catch (e: Throwable) {
			// Any exception while creating or loading the ad marks it finished and schedules
			// navigation directly, skipping the resumed check in proceedIfReady.
			adFinished = true
			scheduleNavigationNow()
		}
	}

	/**
	 * 是否在已有任务栈中再次由系统启动器拉起
	 */
	private fun isLauncherEntry(): Boolean {
		// True only when this activity is not the task root and was started with both the MAIN
		// action and the LAUNCHER category.
		return !isTaskRoot && intent?.action == Intent.ACTION_MAIN && intent?.hasCategory(Intent.CATEGORY_LAUNCHER) == true
	}

	private fun allPermissionsGranted(grantResults: IntArray): Boolean {
		// An empty results array counts as all granted, because no entry is PERMISSION_DENIED.
		for (result in grantResults) {
			if (result == PackageManager.PERMISSION_DENIED) {
				return false
			}
		}
		return true
	}

	private fun markStartTime() {
		settings.refresh(false)
		this.startTime = System.currentTimeMillis()
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		when (requestCode) {
			PermissionChecker.REQUEST_CODE -> {
				// True only if every entry in grantResults is granted.
				val hasReadPhoneStatePermission = allPermissionsGranted(grantResults)
				val adnGdtTest = AdnGdtTest(this@SplashActivity)
				//无论权限是否授予，都尝试显示开屏广告
				if (hasReadPhoneStatePermission) {
					adnGdtTest.show(this@SplashActivity, binding.splashAdvertiseContainer)
				} else {
					adnGdtTest.show(this@SplashActivity, binding.splashAdvertiseContainer)
				}
			}
			else -> {
				// 其他情况，不做反应
			}
		}
	}
}
