package adcallback

import android.view.View

/**
 * 渲染助手的结果：模板广告用 onAdReady / onAdFailed，短视频卡片用 onSuccess / onFailed，两者都有 onDislikeClicked
 */
interface RenderCallback {
    /**
     * Every callback is an empty default, so an implementer overrides only the pair for its ad
     * kind.
     */
    fun onAdReady(view: View?) {
    }

    fun onAdFailed() {
    }

    fun onSuccess(view: View?) {
    }

    fun onFailed() {
    }

    fun onDislikeClicked() {
    }
}
