/*
 * A reader layer that hosts a ReaderWebViewHolder inside a RelativeLayout inflated from
 * page_novel_reader_over_guide. Both views are built lazily on the first k call, and only while
 * the weakly held Context is still reachable. Until then, loadUrl reaches no page and f returns 0.
 * g and h run the base listener calls first, then the holder's e and f.
 */
package reader.layer

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.bytedance.novel.pangolin.R
import com.bytedance.novel.proguard.iy
import com.bytedance.novel.proguard.je_2
import com.bytedance.novel.proguard.jd_2
import com.bytedance.novel.proguard.pa_2
import com.bytedance.novel.view.ReaderWebViewHolder
import com.dragon.reader.lib.b_2
import java.lang.ref.WeakReference

class WebReaderLayer(context: Context, client: b_2) : ReaderLayerView() {

    /**
     * A WeakReference does not keep the Context alive, so k may find it cleared and build nothing.
     */
    private var contextRef: WeakReference<Context>? = WeakReference(context)
    private var container: RelativeLayout? = null
    private var webHolder: ReaderWebViewHolder? = null
    private var readerClient: b_2 = client
    var isLoaded = false
        private set

    fun loadUrl(url: String) {
        webHolder?.loadUrl(url)
        // This flag is set even when the holder does not exist yet. It records that a load was
        // requested, not that a page loaded.
        isLoaded = true
    }

    override fun f(): Float {
        k()?.let {
            if (it.measuredHeight <= 0) {
                iy.a(it)
            }
            return it.measuredHeight.toFloat()
        }
        return 0f
    }

    override fun g() {
        super.g()
        webHolder?.e()
    }

    override fun h() {
        super.h()
        webHolder?.f()
    }

    override fun a(args: pa_2) {
        k()?.let {
            iy.a(args.a(), it, c)
        }
    }

    override fun k(): View? {
        if (null == container) {
            val context = contextRef?.get()
            if (context != null) {
                container =
                    View.inflate(context, R.layout.page_novel_reader_over_guide, null) as RelativeLayout
                // The container and the holder get the same colour, computed from je_2.a.a() and
                // the constant 3.
                container?.setBackgroundColor(
                    jd_2.a(
                        je_2.a.a(),
                        3
                    )
                )
                webHolder = ReaderWebViewHolder(context)
                webHolder?.setBackgroundColor(
                    jd_2.a(
                        je_2.a.a(),
                        3
                    )
                )
                webHolder!!.b(readerClient, c)
                val pagePlaceHolderParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
                )
                // MATCH_PARENT in both directions makes the holder fill the whole container.
                container!!.addView(webHolder, pagePlaceHolderParams)
            }
        }
        // Returns null while the views could not be built, for example after the Context was
        // cleared.
        return container
    }
}
