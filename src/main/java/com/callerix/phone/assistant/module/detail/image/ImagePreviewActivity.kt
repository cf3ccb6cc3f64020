/*
 * Runs a full-screen image preview. The URL list comes from RecommendManager, PreviewPagerAdapter
 * builds one pager page per URL, and the pager opens at the position that startActivity put in the
 * intent. A page tap and the back key both lead to finishPreview, which closes the screen with the
 * same no-animation transition used on entry. An empty list or an out-of-range position closes the
 * preview at once.
 */
package com.callerix.phone.assistant.module.detail.image

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.stack.ActivityStack
import com.changliu8.appstore.R
import com.callerix.phone.common.app.KiiBaseActivity
import debug.DebugLog
import device.ActivityNavigator
import store.recommend.RecommendManager
import ui.binding.ImagePreviewBinding

class ImagePreviewActivity : KiiBaseActivity<ImagePreviewBinding>() {
    /**
     * Read once in initView; the adapter reads it for both the page count and each page's URL.
     */
    private var imageUrls: List<String>? = null
    @JvmField
    var fragments: ArrayList<ImageFragment> = ArrayList<ImageFragment>()
    override fun initView() {
        try{
            overridePendingTransition(
                R.anim.anim_transition_no_anim,
                R.anim.anim_transition_no_anim
            )
        }catch (ex: Throwable){
            if(DebugLog.isDebug()) ex.printStackTrace()
        }
        val position = intent?.getIntExtra("position", 0) ?: 0
        imageUrls = RecommendManager.imageUrls
        // For example, with three URLs a position of 3 or more closes the preview before any page
        // is built.
        if (imageUrls.isNullOrEmpty() || position >= imageUrls!!.size) {
            finishPreview()
            return
        }
        for (url in imageUrls!!) {
            val fragment = ImageFragment()
            fragment.setImageUrl(url)
            fragments.add(fragment)
        }
        val adapter = PreviewPagerAdapter(this)
        binding.pager.setAdapter(adapter)
        binding.indicator.setViewPager2(binding.pager)
        // The false flag jumps straight to the requested page instead of scrolling through the
        // earlier ones.
        binding.pager.setCurrentItem(position, false)
    }

    override fun getStatusBarView(): View? = binding.statusView

    override fun inflateBinding(inflater: LayoutInflater): ImagePreviewBinding {
        return ImagePreviewBinding.inflate(inflater)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishPreview()
            // Returning true consumes the back press, so the default back handling does not run on
            // top of finishPreview.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun finishPreview() {
        // Any failure here is swallowed and only printed in debug builds.
        try {
            ActivityStack.finishActivityOfClass(ImagePreviewActivity::class.java)
            overridePendingTransition(
               R.anim.anim_transition_no_anim,
                R.anim.anim_transition_no_anim
            )
        }catch (exq : Throwable){
            if(DebugLog.isDebug()) exq.printStackTrace()
        }
    }

    inner class PreviewPagerAdapter(activity: FragmentActivity) :
        FragmentStateAdapter(activity) {
        override fun createFragment(position: Int): Fragment {
            val fragment = ImageFragment()
            // getItemCount returns 0 when the list is null or empty, so pages are only requested
            // for indices inside the list.
            fragment.setImageUrl(imageUrls!![position])
            return fragment
        }

        override fun getItemCount(): Int {
            return if (imageUrls.isNullOrEmpty()) 0 else imageUrls!!.size
        }
    }

    companion object {
        @JvmStatic
        fun  startActivity(context: Context?, position: Int) {
            if (context != null) {
                val intent = Intent(
                    context,
                    ImagePreviewActivity::class.java
                )
                intent.putExtra("position", position)
                ActivityNavigator.startIntent(context, intent)
            }
        }
    }
}
