package view.util

import android.graphics.drawable.Drawable
import android.view.View

object ViewBackgroundHelper {

    /**
     * Assigning a background can replace the view's padding with the drawable's own padding, so
     * the old values are copied first.
     */
    fun setBackgroundKeepPadding(view: View, drawable: Drawable?) {
        val paddings = intArrayOf(
                view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom
        )
        view.background = drawable

        // Restore the padding that was in place before the background was set
        view.setPadding(paddings[0], paddings[1], paddings[2], paddings[3])
    }

}
