/*
 * Gives activities a fixed creation and destruction sequence built around a view binding supplied
 * by the subclass. onCreate records the start time, adds the activity to ActivityStack, passes
 * intent extras to onParseArguments, inflates and sets the binding, runs the font-scale check and
 * bar styling, calls initView and onAfterCreate, and finally posts onDelayedInit to the main
 * thread. A main-looper handler holding the activity through a soft reference carries posted
 * runnables and messages. The final onDestroy unregisters from EventBus, runs its hooks and clears
 * that handler in a fixed order. Unless DebugLog reports font auto mode, getResources resets any
 * non-default font scale.
 */
package com.callerix.phone.common.app

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.stack.ActivityStack
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX
import debug.DebugLog
import java.lang.ref.SoftReference
import event.EventBus

/**
 * Activity的基类
 * 封装了通用的初始化逻辑、Handler机制、资源清理等功能
 *
 */
abstract class KiiBaseActivity<T:ViewBinding> : AppCompatActivity() {

    private lateinit var mBinding: T

    /**
     * JvmName keeps this getter from clashing on the JVM with the explicit getBinding function
     * below; reading it before setBinding throws because mBinding is lateinit.
     */
    val binding: T
        @JvmName("binding") get() = mBinding

    /**
     * 使用软引用持有Activity
     */
    private class WeakHandler<K:ViewBinding>(activity: KiiBaseActivity<K>) :
        Handler(Looper.getMainLooper()) {
        /**
         * Through the soft reference the handler does not keep the activity strongly reachable;
         * once the reference is cleared, messages are dropped rather than dispatched.
         */
        private val activityRef: SoftReference<KiiBaseActivity<K>> = SoftReference(activity)

        override fun handleMessage(msg: Message) {
            val activity = activityRef.get() ?: return
            activity.onHandleMessage(msg)
        }
    }

    private var startTime = 0L

    private val handler = WeakHandler(this)

    /**
     * 投递Runnable到主线程
     */
    fun postRunnable(runnable: Runnable?, delayMillis: Long = 0) {
        if (runnable == null) return
        // A delay of zero or less posts without delay, so the runnable runs on a later pass of the
        // main looper.
        if (delayMillis > 0) {
            handler.postDelayed(runnable, delayMillis)
        } else {
            handler.post(runnable)
        }
    }

    /**
     * 清理Handler中的所有回调和消息
     */
    fun clearHandler() {
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 移除指定的Runnable
     */
    fun removeRunnable(runnable: Runnable?) {
        if (runnable == null) return
        handler.removeCallbacks(runnable)
    }

    // ===== 生命周期方法 =====

    /**
     * 创建绑定对象，由子类实现
     */
    protected abstract fun inflateBinding(layoutInflater: LayoutInflater): T

    fun initResources() {
        resources // 触发字体缩放检查
    }

    override fun getResources(): Resources? {
        if (DebugLog.isFontAutoMode()) {
            return super.getResources()
        }
        val res = super.getResources()
        if (res != null) {
            val configuration = res.configuration
            // 非字体自适应模式下恢复默认配置，忽略系统字体缩放
            if (configuration?.fontScale != 1f) {
                val defaultConfiguration = Configuration()
                defaultConfiguration.setToDefaults()
                res.updateConfiguration(defaultConfiguration, res.displayMetrics)
            }
        }
        return res
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Reapplies the reset before the superclass handles a configuration that carries a system
        // font scale.
        if (!DebugLog.isFontAutoMode() && newConfig.fontScale != 1f) {
            getResources()
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startTime = System.currentTimeMillis()
        ActivityStack.pushActivity(this)
        onParseArguments(intent?.extras)
        // The binding must be set before getBinding is read on the next line, and initView runs
        // only after the content view exists.
        setBinding(inflateBinding(layoutInflater))
        setContentView(getBinding().root)
        initResources()

        // 应用Bar样式
        applyBarStyle()

        initView()
        onAfterCreate()

        // Posted rather than called directly, so onDelayedInit runs after onCreate has returned.
        postRunnable({
            onDelayedInit()
        })
    }

    /**
     * 应用Bar样式（ultimatebarx需要的图标颜色值）
     */
    protected open fun applyBarStyle() {
        val statusBarView: View? = getStatusBarView()
        // Status bar styling and top padding apply only when a subclass returns a view; the
        // navigation bar is styled only for a non-null colour.
        if (statusBarView != null) {
            UltimateBarX.statusBar(this)
                .transparent()
                .light(isStatusBarLight())
                .apply()
            UltimateBarX.addStatusBarTopPadding(statusBarView)
        }

        val navigationColor = getNavigationBarColor()
        if (navigationColor != null) {
            UltimateBarX.navigationBar(this)
                .color(navigationColor)
                .light(isNavigationBarLight())
                .apply()
        }
    }

    /**
     * 初始化View（由子类实现）
     */
    protected abstract fun initView()

    /**
     * 延迟初始化（onCreate结束后通过Handler投递调用）
     * 子类可选实现
     */
    protected open fun onDelayedInit() {
    }

    /**
     * 解析Activity参数
     * 子类可选实现
     */
    protected open fun onParseArguments(arguments: Bundle?) {
    }

    /**
     * 初始化视图完成后回调（在onCreate最后）
     * 子类可选实现
     */
    protected open fun onAfterCreate() {
    }

    /**
     * 获取导航栏颜色，返回null则使用默认
     * 子类可选实现
     */
    protected open fun getNavigationBarColor(): Int? {
        return null
    }

    /**
     * 获取状态栏View（用于设置状态栏高度padding）
     * 子类可选实现
     */
    protected open fun getStatusBarView(): View? {
        return null
    }

    /**
     * 状态栏图标是否为浅色
     * 子类可选实现
     */
    protected open fun isStatusBarLight(): Boolean {
        return false
    }

    /**
     * 导航栏图标是否为浅色
     * 子类可选实现
     */
    protected open fun isNavigationBarLight(): Boolean {
        return true
    }

    /**
     * 处理Handler消息
     * 子类可选重写
     */
    protected open fun onHandleMessage(msg: Message?) {
    }

    /**
     * 释放资源（在onDestroy最后调用）
     * 子类可选实现
     */
    protected open fun onReleaseResources() {
    }

    /**
     * onDestroy前的预处理
     * 在EventBus注销后、Handler清理前调用
     * 子类可选实现
     */
    protected open fun onBeforeDestroy() {
    }

    fun getBinding():T{
        return binding
    }

    fun setBinding(value: T){
        mBinding = value
    }

    /**
     * 获取Activity创建至今的时长
     */
    fun getElapsedTime(): Long {
        // Milliseconds since the startTime recorded in onCreate.
        return System.currentTimeMillis() - startTime
    }

    /**
     * 判断Activity是否可用
     */
    fun isActive(): Boolean {
        // False as soon as finishing starts, even before onDestroy.
        return !isDestroyed && !isFinishing
    }

    /**
     * final onDestroy：定义标准销毁流程，子类通过钩子方法自定义，同时包含EventBus注销、Handler清理等标准操作
     */
    final override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
        onBeforeDestroy()
        ActivityStack.removeActivity(this)
        // Clearing before onReleaseResources means posted runnables and messages, such as a
        // pending onDelayedInit, do not run after resources are released; because onDestroy is
        // final, subclasses cannot reorder these steps.
        clearHandler()
        onReleaseResources()
    }
}
