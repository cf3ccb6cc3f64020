/*
 * Base for the list fragments that lets a scrolling list drive a shared SearchViewStateListener:
 * the search view is hidden once the first row has scrolled more than 80dp up or is off screen,
 * and shown again when scrolling back near the top. A fragment reacts only when its
 * fragmentPosition equals the listener's getCurrentFragPosition, so several pages can share one
 * listener while only the current one moves the search view. Both values are set from outside, and
 * with no listener dealWithScrolled does nothing.
 */
package com.callerix.phone.assistant.uipages.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import search.SearchViewStateListener
import com.callerix.phone.common.app.KiiBaseFragment
import device.SizeUtils
import kotlin.math.abs

abstract class CommonBaseFragment<T : ViewBinding> : KiiBaseFragment<T>() {

    var mSearchViewStateListener: SearchViewStateListener? = null

    var fragmentPosition: Int = -1

    open fun isScrolledToTop(): Boolean {
        return true
    }

    fun dealWithScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val listener = mSearchViewStateListener ?: return
        if (listener.getCurrentFragPosition() != fragmentPosition) {
            return
        }
        val layoutManager = recyclerView.layoutManager ?: return
        if (layoutManager is LinearLayoutManager) {
            val findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            // A negative position means the layout has no visible item yet.
            if (findFirstVisibleItemPosition < 0) {
                return
            }
            if (findFirstVisibleItemPosition == 0) {
                val view: View? = layoutManager.findViewByPosition(findFirstVisibleItemPosition)
                if (view != null) {
                    // Hiding and showing use different thresholds, 80dp and 32dp, so the band
                    // between them changes nothing; e.g. with the first row's top at -50dp neither
                    // scrolling down hides nor scrolling up shows the view.
                    if (dy > 0 && abs(view.top) > SizeUtils.dpToPx(80)
                            .toInt()
                    ) {
                        mSearchViewStateListener?.hideContentSearchView()
                    } else if (dy < 0 && abs(view.top) < SizeUtils.dpToPx(32).toInt()
                    ) {
                        mSearchViewStateListener?.showContentSearchView()
                    }
                }
            } else {
                // Once a later row is first, every scroll in either direction hides the view.
                mSearchViewStateListener?.hideContentSearchView()
            }
        }
    }

    fun getSearchViewStateListener(): SearchViewStateListener? {
        return mSearchViewStateListener
    }

    fun setSearchViewStateListener(listener: SearchViewStateListener?) {
        mSearchViewStateListener = listener
    }
}
