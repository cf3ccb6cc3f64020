/*
 * Adds paging to the reader through a plugin that creates a PagingSession. On attach, the session
 * looks up an fe_2 by class from the client. It calls p() on that object when paused and o() when
 * resumed, drops it on release, and appends an ff_2 to the paging processors.
 */
package reader.paging

import com.bytedance.novel.proguard.fe_2
import com.bytedance.novel.proguard.ff_2
import com.bytedance.novel.proguard.gt_2
import com.bytedance.novel.proguard.qx
import java.util.ArrayList
import reader.ReaderEventBase
import reader.ReaderPlugin

class PagingPlugin : ReaderPlugin() {
    override fun createSession(): ReaderEventBase? {
        return PagingSession()
    }

    class PagingSession : ReaderEventBase() {
        var pageService: fe_2? = null

        override fun attach(client: gt_2) {
            super.attach(client)
            // Null before attach and after release, and the safe calls make pause and resume do
            // nothing then.
            pageService = client.a(fe_2::class.java)
        }

        override fun pause() {
            super.pause()
            pageService?.p()
        }

        override fun release() {
            super.release()
            pageService = null
        }

        override fun addPagingProcessors(pagingProcessors: ArrayList<qx>) {
            super.addPagingProcessors(pagingProcessors)
            pagingProcessors.add(ff_2())
        }

        override fun resume() {
            super.resume()
            pageService?.o()
        }
    }
}
