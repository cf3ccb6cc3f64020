/*
 * A reader layer that shows a cover view built from the NovelInfo a gt_2 client supplies. When the
 * context is NovelReaderActivity, construction schedules the binding on the UI thread. Otherwise
 * no view exists until bindNovelInfo is called from outside. createCoverView creates the c_2 view
 * once, then passes the client, the info and normalFontSize to it through i on every call. k
 * returns that view, and f returns its measured height, or 0 while there is no view.
 */
package reader.layer

import android.content.Context
import android.view.View
import com.bytedance.novel.data.item.NovelInfo
import com.bytedance.novel.proguard.cj_2
import com.bytedance.novel.proguard.gt_2
import com.bytedance.novel.proguard.iy
import com.bytedance.novel.proguard.pa_2
import com.bytedance.novel.proguard.pl_2
import com.bytedance.novel.reader.page.view.c_2
import com.bytedance.novel.view.NovelReaderActivity
import com.dragon.reader.lib.b_2

class BookCoverLayer(private val bookId: String?, private val bookName: String?
                     , context: Context?, client: b_2?
                     , private val normalFontSize: String) : pl_2() {
    companion object {
        @JvmField
        val TAG = cj_2.a.a("BookCoverLine")
    }
    private var bookCoverView: c_2? = null //封面View
    private var novelInfo: NovelInfo? = null

    init {
        if (context is NovelReaderActivity) {
            context.runOnUiThread { showBookCover(this, context, client) }
        }
    }

    private fun showBookCover(layer: BookCoverLayer, context: Context, client: b_2?) {
        layer.bindNovelInfo(context, client)
    }

    /**
     * Does nothing until the cover view exists.
     */
    override fun a(args: pa_2) {
        k()?.let {
            iy.a(args.a(), it, c)
        }
    }

    fun bindNovelInfo(context: Context?, client: b_2?) {
        if (client is gt_2) {
            // Any other client type leaves novelInfo as it was, null at first. In that case
            // createCoverView returns without making a view.
            novelInfo = client.j()
        }

        createCoverView(novelInfo, context, client)
    }

    fun createCoverView(info: NovelInfo?, context: Context?, client: b_2?) {
        // A missing argument leaves any existing view exactly as it is.
        if (info == null || context == null || client == null) {
            return
        }
        if (bookCoverView == null) {
            cj_2.a.c(TAG, "create book cover layout")
            bookCoverView = c_2(context)
        }
        bookCoverView?.i(client, info, normalFontSize)
    }

    override fun f(): Float {
        k()?.let {
            // A view that has not been measured yet reports 0, so iy.a is called on it before the
            // height is read.
            if (it.measuredHeight <= 0) {
                iy.a(it)
            }
            return it.measuredHeight.toFloat()
        }
        return 0f
    }

    override fun k(): View? {
        return bookCoverView
    }
}
