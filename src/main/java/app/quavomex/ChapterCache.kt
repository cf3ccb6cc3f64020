/*
 * Keeps a process-wide map from chapter id to index, capped at ten entries. Storing an existing id
 * again replaces its index without refreshing its age.
 */
package app.quavomex

import android.os.Handler
import android.os.Looper
import com.bytedance.novel.pangolin.data.INovelActionCallback

object ChapterCache {
    private val chapterCache: LinkedHashMap<String, Int> = LruCache(10)
    private val mainHandler = Handler(Looper.getMainLooper())
    var callback: INovelActionCallback? = null
        private set

    fun cacheChapter(chapterId: String, index: Int) {
        chapterCache[chapterId] = index
    }

}
