/*
 * Passes each non-null reader event to the shared hl_2.a_5 session, after the base handling has
 * run. When the session's check accepts the client and the event, the session's two follow-up
 * calls are made.
 */
package reader.layer

import com.bytedance.novel.proguard.gt_2
import com.bytedance.novel.proguard.hl_2
import com.bytedance.novel.proguard.qf_2
import com.dragon.reader.lib.a_2
import reader.event.ReaderEventBase

class ReaderEventHandler(@JvmField var client: gt_2) : ReaderEventBase() {

    override fun handleReaderEvent(event: qf_2?, reader: a_2?) {
        super.handleReaderEvent(event, reader)
        event ?: return

        val session = hl_2.a_5

        if (session.a(client, event)) {
            session.a(client)
            session.a(true)
        }
    }

}
