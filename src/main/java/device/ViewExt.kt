package device

import android.view.View
import android.view.ViewGroup

/**
 * 把控件从父布局中移除
 */
fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}
