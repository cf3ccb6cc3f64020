/*
 * Base class for view-binding fragments that keep one binding across view recreation, run view
 * setup once per binding, request data at most once, style the system bars and route handler
 * messages back to the fragment. onCreate records the start time and passes arguments to
 * onHandleArguments. onCreateView reuses or inflates the binding and calls onRegisterEvents.
 * onViewCreated styles the bars, runs onViewInitialized once per binding and then posts
 * performDataRequest at most once. onDestroyView unregisters events but keeps the binding, and
 * onDestroy clears the handler queue before doThingsWhenDestroy runs.
 */
package com.callerix.phone.common.app

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.zackratos.ultimatebarx.ultimatebarx.getStatusBar
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX
import debug.DebugLog
import device.removeFromParent
import event.EventBus
import java.lang.ref.SoftReference

abstract class KiiBaseFragment<T : ViewBinding> : Fragment() {

    companion object {
        const val FRAG_SHOW_BACK = "params_frag_show_back"
    }

    /**
     * Created with the fragment on the main looper, so posted runnables and messages run on the UI
     * thread.
     */
    private val mHandler: FragmentHandler<T> = FragmentHandler(this)

    private var mLazyDataPerformed = false // 懒加载标识（确保数据只请求一次）
    /**
     * Set in onCreate; runTime counts elapsed milliseconds from this value.
     */
    private var mStartTime: Long = 0L // Fragment运行时间

    /**
     * Not cleared in onDestroyView, so a recreated view reuses the same root and binding.
     */
    private var _binding: T? = null

    // Set once onViewInitialized has run for the current binding
    var mRootViewInitialized: Boolean = false

    /**
     * Throws a NullPointerException if read before the first onCreateView.
     */
    val binding: T
        get() = _binding!!

    /* The following methods are optional */

    open fun onHiddenToUser() {
        // To inherit
    }

    open fun onVisibleToUser() {
        // To inherit
    }

    abstract fun onViewInitialized(rootView: View)

    open fun onHandleArguments(arguments: Bundle?) {
        // To inherit
    }

    open fun onRegisterEvents() {
        // To inherit
    }

    open fun onUnregisterEvents() {
        // To inherit
    }

    open fun performDataRequest() {
        // To inherit
    }

    open fun provideStatusBarView(): View? {
        return null
    }

    open fun isStatusBarDarkMode(): Boolean {
        return false
    }

    open fun isNavigationBarDarkMode(): Boolean {
        return true
    }

    open fun provideNavigationBarColor(): Int? {
        return null
    }

    open fun doThingsWhenDestroy() {
        // To inherit
    }

    abstract fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean = false
    ): T

    /* The following methods are fundamental, do not override */

    private fun dealWithLazyDataLoad() {
        // Both conditions together mean data is requested only after the first view setup, and
        // never again for this instance, even when the view is recreated.
        if (!mLazyDataPerformed && mRootViewInitialized) {
            mLazyDataPerformed = true
            // Posted instead of called directly, so the request runs after onViewCreated has
            // returned.
            postRunnable({ performDataRequest() })
        }
    }

    private fun onConfigStatusBar() {
        // The status bar is made transparent and the view gets top padding only when a subclass
        // supplies a view; failures are printed only when debugging.
        val view = provideStatusBarView()
        if (view != null) {
            try {
                UltimateBarX.statusBar(this)
                    .transparent()
                    .light(isStatusBarDarkMode())
                    .apply()
                UltimateBarX.addStatusBarTopPadding(view)
            } catch (t: Throwable) {
                if (DebugLog.isDebug()) {
                    t.printStackTrace()
                }
            }
        }
        // The navigation bar is styled only when a color is supplied, and its light flag comes
        // from isNavigationBarDarkMode.
        val color = provideNavigationBarColor()
        if (color != null) {
            try {
                UltimateBarX.navigationBar(this).color(color)
                    .light(isNavigationBarDarkMode())
                    .apply()
            } catch (t: Throwable) {
                if (DebugLog.isDebug()) {
                    t.printStackTrace()
                }
            }
        }
    }

    // Helpers

    val runTime: Long
        get() = System.currentTimeMillis() - mStartTime

    fun isActive(): Boolean = (isAdded && !isRemoving && !isDetached)

    fun changeStatusBarDarkMode(isDark: Boolean) {
        getStatusBar {
            light = isDark
        }
    }

    // Life-Cycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mStartTime = System.currentTimeMillis()
        onHandleArguments(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // On the first call, inflate and mark view setup as pending. On later calls, detach the
        // kept root from its old parent, because Android rejects returning a view that still has a
        // parent.
        if (_binding == null) {
            _binding = inflateBinding(inflater, container)
            mRootViewInitialized = false
        } else {
            binding.root.removeFromParent()
        }
        // Called on every view creation and paired with onUnregisterEvents in onDestroyView.
        onRegisterEvents()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the queue first stops pending runnables and messages from running against a
        // destroyed fragment.
        removeAllCallbacksAndMessages()
        doThingsWhenDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called for every subclass, whether or not onRegisterEvents registered anything.
        EventBus.unregister(this)
        onUnregisterEvents()
    }

    override fun onPause() {
        super.onPause()
        onHiddenToUser()
    }

    override fun onResume() {
        super.onResume()
        onVisibleToUser()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onConfigStatusBar()
        // The flag stays true while the binding is kept, so a recreated view skips
        // onViewInitialized.
        if (!mRootViewInitialized) {
            mRootViewInitialized = true
            onViewInitialized(view)
        }
        dealWithLazyDataLoad()
    }

    /**
     * Holds the fragment only through a SoftReference and forwards each message to the fragment's
     * handleMessage.
     */
    class FragmentHandler<K : ViewBinding>(fragment: KiiBaseFragment<K>) :
        Handler(Looper.getMainLooper()) {
        @JvmField
        val fragmentRef: SoftReference<KiiBaseFragment<K>> = SoftReference(fragment)

        override fun handleMessage(msg: Message) {
            // If the fragment has already been reclaimed, the message is dropped.
            fragmentRef.get()?.handleMessage(msg)
        }
    }

    // Handler

    fun postRunnable(runnable: Runnable?, delay: Long = 0L) {
        if (runnable == null) return
        if (delay > 0L) {
            mHandler.postDelayed(runnable, delay)
        } else {
            mHandler.post(runnable)
        }
    }

    fun removeMessage(what: Int) {
        mHandler.removeMessages(what)
    }

    fun sendMessage(what: Int, delay: Long = 0L, data: Bundle? = null) {
        // The message's data may be null when no bundle is passed.
        val message = Message.obtain()
        message.what = what
        message.data = data

        // A delay of zero or less sends the message immediately.
        if (delay > 0L) {
            mHandler.sendMessageDelayed(message, delay)
        } else {
            mHandler.sendMessage(message)
        }
    }

    fun removeCallbacks(runnable: Runnable?) {
        if (runnable != null) {
            mHandler.removeCallbacks(runnable)
        }
    }

    fun removeAllCallbacksAndMessages() {
        // A null token removes every pending runnable and message on this handler.
        mHandler.removeCallbacksAndMessages(null)
    }

    open fun handleMessage(msg: Message?) {
        // To inherit
    }
}
