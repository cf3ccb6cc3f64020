/*
 * Holds one shared INovelImageLoader, null until some caller assigns it.
 */
package app.novel.image

import com.bytedance.novel.pangolin.image.INovelImageLoader

object NovelImageLoaderHolder {
    var imageLoader: INovelImageLoader? = null
}
