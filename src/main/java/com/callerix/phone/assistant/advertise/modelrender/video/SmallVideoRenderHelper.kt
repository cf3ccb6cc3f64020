/*
 * Requests one custom video card element from the DPSdk widget factory and reports the outcome
 * through a RenderCallback. startRequest builds the card parameters with logging-only event
 * listeners and a dislike hook, then passes them to the factory with the shared callback object.
 * The callback stores the returned element, forwards its view and reports the show, and
 * destroyElement releases it again. The listener field is read when each event arrives, so
 * setListener must come before startRequest if the first results are to be delivered.
 */
package com.callerix.phone.assistant.advertise.modelrender.video

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.dp.DPPageState
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetVideoCardParams
import com.bytedance.sdk.dp.IDPAdListener
import com.bytedance.sdk.dp.IDPElement
import com.bytedance.sdk.dp.IDPVideoCardListener
import com.bytedance.sdk.dp.IDPWidgetFactory
import adcallback.RenderCallback
import logging.Logger

class SmallVideoRenderHelper(private val context: Context) {
    private val tag: String = "SmallVideoRenderHelper"

    /**
     * Null means events are dropped; every path reads it with a safe call.
     */
    private var listener: RenderCallback? = null

    /**
     * Clearing element afterwards makes isEmpty true, which the card view treats as needing a new
     * load; errors thrown by destroy are ignored.
     */
    fun destroyElement() {
        try {
            element?.destroy()
            element = null
        } catch (e: Throwable) {
        }
    }

    private var element: IDPElement? = null


    private fun getFactory() = DPSdk.factory()


    fun isEmpty() = null == element

    private fun loadCard(params: DPWidgetVideoCardParams, callback: IDPWidgetFactory.Callback) {
        // If factory() returns null, nothing is requested and no callback of any kind follows.
        getFactory()?.loadCustomVideoCard(params, callback)
    }

    fun setListener(listener: RenderCallback?) {
        this.listener = listener
    }

    private val callback = object : IDPWidgetFactory.Callback {
        override fun onError(code: Int, msg: String?) {
            Logger.d(tag, "onError code-->$code,,,msg-->$msg")
            listener?.onFailed()
        }

        override fun onSuccess(loadedElement: IDPElement?) {
            Logger.d(tag, "onSuccess")

            // Stored before the null-view check, so a result without a view still makes isEmpty
            // false.
            this@SmallVideoRenderHelper.element = loadedElement
            val view = loadedElement?.view
            if (view == null) {
                listener?.onFailed()
                return
            }

            listener?.onSuccess(view)
            // Runs after onSuccess, so if the listener freed the element there, as the card view
            // does for a replaced load, element is null and no show is reported.
            element?.reportShow()
        }
    }

    fun startRequest() {
        // Only a FragmentActivity context proceeds; anything else reports onFailed synchronously,
        // before any factory call.
        if (context !is FragmentActivity) {
            Logger.d(tag, "context is not activity")
            listener?.onFailed()
            return
        }

        // The ad and card listeners below only log, except for onDPRequestFail, which can report
        // failure, and the dislike hook.
        val builder = DPWidgetVideoCardParams.obtain()
            .hideTitle(false)
            .cardHeight(150)
            .adListener(object : IDPAdListener() {
                override fun onDPAdShow(map: MutableMap<String, Any>?) {
                    Logger.d(tag, "onDPAdShow map = ${map?.toString()}")
                }
            })
            .listener(object : IDPVideoCardListener() {
                override fun onDPClickAuthorName(map: MutableMap<String, Any>?) {
                    Logger.d(tag, "onDPClickAuthorName map:${map?.toString()}")
                }

                override fun onDPClickAvatar(map: MutableMap<String, Any>?) {
                    Logger.d(tag, "onDPClickAvatar map:${map?.toString()}")
                }

                override fun onDPClickComment(map: MutableMap<String, Any>?) {
                    Logger.d(tag, "onDPClickComment map:${map?.toString()}")
                }

                override fun onDPClickLike(isLike: Boolean, map: MutableMap<String, Any>?) {
                    Logger.d(tag, "onDPClickLike isLike:${isLike},,,map:${map?.toString()}")
                }

                override fun onDPClickShare(map: MutableMap<String, Any>?) {
                    Logger.d(tag, "onDPClickShare map:${map?.toString()}")
                }

                override fun onDPClientShow(map: MutableMap<String, Any>?) {
                    Logger.d(tag, "onDPClientShow")
                }

                override fun onDPItemClick(map: MutableMap<String, Any>?) {
                    Logger.d(tag, "onDPItemClick map = ${map?.toString()}")
                }

                override fun onDPLSwipeEnter() {
                    Logger.d(tag, "onDPLSwipeEnter")
                }

                override fun onDPPageStateChanged(pageState: DPPageState?) {
                    Logger.d(tag, "onDPPageStateChanged pageState: ${pageState?.toString()}")
                }

                override fun onDPRequestFail(code: Int, msg: String?, map: MutableMap<String, Any>?) {
                    Logger.d(tag, "onDPRequestFail code:$code,,,msg:$msg,,,map:${map?.toString()}")
                    // Only a failure before any element arrived counts as a load failure; once an
                    // element is stored, later request failures are only logged.
                    if (null == element) {
                        listener?.onFailed()
                    }
                }

                override fun onDPRequestStart(map: MutableMap<String, Any>?) {
                    Logger.d(tag, "onDPRequestStart")
                }

                override fun onDPRequestSuccess(list: MutableList<MutableMap<String, Any>>?) {
                    Logger.d(tag, "onDPRequestSuccess list: ${list?.size}")
                }

                override fun onDPVideoCompletion(map: MutableMap<String, Any>?) {
                    Logger.d(tag, "onDPVideoCompletion map:${map?.toString()}")
                }

                override fun onDPVideoContinue(map: MutableMap<String, Any>?) {
                    Logger.d(tag, "onDPVideoContinue map:${map?.toString()}")
                }

                override fun onDPVideoOver(map: MutableMap<String, Any>?) {
                    Logger.d(tag, "onDPVideoOver map:${map?.toString()}")
                }

                override fun onDPVideoPause(map: MutableMap<String, Any>?) {
                    Logger.d(tag, "onDPVideoPause map:${map?.toString()}")
                }

                override fun onDPVideoPlay(map: MutableMap<String, Any>?) {
                    Logger.d(tag, "onDPVideoPlay map:${map?.toString()}")
                }

            })
            .dislikeListener(context, object : DPWidgetVideoCardParams.IDislikeListener {
                override fun onSelected(msg: String?) {
                    Logger.d(tag, "dislike msg = $msg")
                    // Forwarded without touching element; the card view responds by destroying the
                    // element and hiding itself.
                    listener?.onDislikeClicked()
                }
            })

        // callback is one instance per helper, so the results of repeated requests share the same
        // element field.
        loadCard(builder, callback)
    }

}
