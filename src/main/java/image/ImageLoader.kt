/*
 * Loads URLs, bitmaps and GIF resources into ImageViews. Every URL variant and extension ends in
 * the four-argument load, which adds rounding only for a positive radius and a placeholder only
 * for a non-zero resource. Glide errors are caught and printed only in debug mode.
 */
package image

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import debug.DebugLog

/**
 * 图片加载（Glide）：圆角与占位图，页面销毁后的加载失败不抛出
 */
object ImageLoader {

    fun load(view: ImageView?, radiusPx: Int, url: String?, @DrawableRes placeholder: Int = 0) {
        if (view == null) return
        try {
            var options = RequestOptions()
            // A radius of 0 or less keeps square corners; a radius of 8 rounds each corner by 8
            // pixels.
            if (radiusPx > 0) options = options.transform(RoundedCorners(radiusPx))
            // The same drawable serves as both placeholder and error image, so after a failed load
            // or a null url the placeholder stays shown.
            if (placeholder != 0) options = options.placeholder(placeholder).error(placeholder)
            // Glide.with(view) ties the request to the lifecycle of the view's page, so Glide
            // cancels it when that page goes away.
            Glide.with(view).load(url).apply(options).into(view)
        } catch (t: Throwable) {
            if (DebugLog.isDebug()) t.printStackTrace()
        }
    }

    fun load(view: ImageView?, url: String?, @DrawableRes placeholder: Int) = load(view, 0, url, placeholder)

    fun loadRoundImage(view: ImageView?, radiusPx: Int, url: String?, @DrawableRes placeholder: Int = 0) =
        load(view, radiusPx, url, placeholder)

    fun loadRoundedImage(view: ImageView?, radiusPx: Int, url: String?) = load(view, radiusPx, url)

    fun loadImage(view: ImageView?, radiusPx: Int, url: String?) = load(view, radiusPx, url)

    fun loadBitmap(view: ImageView?, bitmap: Bitmap?) {
        // A null bitmap clears the view.
        view?.setImageBitmap(bitmap)
    }

    /**
     * 播放资源中的 GIF 动图
     */
    fun loadGif(view: ImageView?, @DrawableRes res: Int) {
        if (view == null) return
        try {
            Glide.with(view).asGif().load(res).into(view)
        } catch (t: Throwable) {
            if (DebugLog.isDebug()) t.printStackTrace()
        }
    }
}

/**
 * Unlike the URL overload below, this loadImage plays a GIF resource.
 */
fun ImageView.loadImage(@DrawableRes res: Int) = ImageLoader.loadGif(this, res)

fun ImageView.showGif2View(@DrawableRes res: Int) = ImageLoader.loadGif(this, res)

fun ImageView.loadImage(radiusPx: Int, url: String?, @DrawableRes placeholder: Int) =
    ImageLoader.load(this, radiusPx, url, placeholder)

fun ImageView.load(radiusPx: Int, url: String?, @DrawableRes placeholder: Int) =
    ImageLoader.load(this, radiusPx, url, placeholder)
