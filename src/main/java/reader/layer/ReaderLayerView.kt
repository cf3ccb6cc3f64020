/*
 * Base reader layer with zero height and empty a handling. It calls an optional
 * ReaderLayerListener in g and h, before the superclass handling runs.
 */
package reader.layer

import com.bytedance.novel.proguard.pa_2
import com.bytedance.novel.proguard.pl_2

open class ReaderLayerView : pl_2() {
    private var listener: ReaderLayerListener? = null

    fun setListener(listener: ReaderLayerListener?) {
        this.listener = listener
    }

    override fun f(): Float {
        return 0.0f
    }

    override fun g() {
        listener?.onReaderShow()
        super.g()
    }

    override fun h() {
        listener?.onReaderHide()
        super.h()
    }

    override fun a(args: pa_2) {

    }
}
