package com.callerix.phone.assistant.uipages.widget

import android.content.Context
import android.view.View
import click.DebouncedClickListener
import com.callerix.phone.assistant.module.onepage.OnePageShowActivity

/**
 * Debounced; opens the page using the parent's current series name, moreFeature and packageName.
 */
class OpenPageClickListener(
    private val context: Context,
    private val parent:SeriesAppItemView) :DebouncedClickListener(){
    override fun onDebouncedClick(view: View?) {
        val moduleName = parent.series?.dataName
        OnePageShowActivity.launch(
            context, moduleName, parent.series?.moreFeature,
            parent.packageName
        )
    }
}
