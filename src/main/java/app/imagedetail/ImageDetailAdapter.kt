/*
 * Shows a list of image URLs in a RecyclerView, one rounded-corner image per row. Binding tags
 * each image view with its URL and starts a Glide bitmap load tied to the activity. When the
 * bitmap arrives, the view is sized to a fixed 130dp width with the bitmap's aspect ratio, and the
 * bitmap is shown.
 */
package app.imagedetail

import adapter.BaseListAdapter
import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.changliu8.appstore.R
import debug.DebugLog
import device.SizeUtils

class ImageDetailAdapter(
    val context: Activity,
    list: List<String>?
) : BaseListAdapter<String?, ImageDetailAdapter.ImageViewHolder>(context, list) {

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This is nullable because findViewById returns null if the layout has no such id; every
         * later use goes through ?., so a missing view skips the work.
         */
        val imageView: ImageView? = itemView.findViewById(R.id.item_detail_image_iv)
    }

    override fun onBindViewHolder(viewHolder: ImageViewHolder, i: Int) {
        super.onBindViewHolder(viewHolder, i)
        val imageUrl = getItem(i)
        // A null item leaves the holder untouched, with no tag change and no load, so a recycled
        // view keeps whatever it showed before.
        if (imageUrl != null) {
            // The view keeps the URL it is bound to, so a load finishing after a rebind is dropped.
            viewHolder.imageView?.tag = imageUrl
            try {
                // Glide.with throws for a destroyed activity, so no load starts once the activity
                // is finishing. The catch below swallows any other failure and prints it only in
                // debug mode.
                if (!context.isFinishing) {
                    Glide.with(context).asBitmap()
                        .load(imageUrl)
                        .apply(
                            RequestOptions().transform(RoundedCorners(SizeUtils.dpToPx(12).toInt()))
                        ).into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                // A null imageView also fails this match, because its tag reads as
                                // null while imageUrl is not.
                                if (viewHolder.imageView?.tag != imageUrl) return
                                val intrinsicWidth = resource.width
                                val intrinsicHeight = resource.height
                                val width =
                                    SizeUtils.dpToPx(130f).toInt() // 设置成130 单位dp
                                // The height keeps the bitmap's aspect ratio using integer maths.
                                // At density 3 the width is 390px, so a 1080x1920 bitmap gives
                                // 390*1920/1080 = 693px.
                                val height = width * intrinsicHeight / intrinsicWidth
                                val layoutParams = viewHolder.imageView?.layoutParams
                                layoutParams?.height = height
                                layoutParams?.width = width
                                viewHolder.imageView?.setImageBitmap(resource)
                            }
                        })
                }
            } catch (e: Throwable) {
                if (DebugLog.isDebug()) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ImageViewHolder {
        // attachToRoot is false because RecyclerView adds the item view itself; passing the parent
        // still lets the layout's own size attributes apply.
        return ImageViewHolder(
            LayoutInflater.from(adapterContext)
                .inflate(R.layout.item_detail_image, viewGroup, false)
        )
    }
}
