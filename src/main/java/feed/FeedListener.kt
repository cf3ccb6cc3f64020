/*
 * Implementations are passed to FeedCallbackRegistry.register; feed events carry a number and
 * reader events carry a ReaderEvent.
 */
package feed

import reader.ReaderEvent

/**
 * 小说内容的阅读回调：信息流的展示、停留、退出，进出阅读器
 */
interface FeedListener {
    fun feedShow(l: Long)

    fun feedDuration(v: Float)

    fun feedQuit(l: Long)

    fun enterReader(readerEvent: ReaderEvent)

    fun quitReader(readerEvent: ReaderEvent)
}
