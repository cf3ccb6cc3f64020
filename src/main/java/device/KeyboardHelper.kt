/*
 * Shows or hides the soft keyboard for a view through InputMethodManager, and does nothing when
 * the context or the view is null.
 */
package device

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 软键盘显示/隐藏
 */
object KeyboardHelper {

    fun showKeyboard(context: Context?, view: View?) {
        if (context == null || view == null) return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // The view takes focus first because the input method is shown for the focused view.
        view.requestFocus()
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(context: Context?, view: View?) {
        if (context == null || view == null) return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // Hiding goes by the window token, so any view in that window will do.
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
