/*
 * Repeated-click filtering is left to DebouncedClickListener; the override only calls
 * MinePageRouter.openSuggestion and ignores the view, which may be null.
 */
package com.callerix.phone.assistant.uipages.module.mine

import android.view.View
import click.DebouncedClickListener
import router.MinePageRouter

/**
 * The suggestion entry in HomeMineFragment uses this listener to open the suggestion page.
 */
class SuggestionClickListener : DebouncedClickListener() {
    override fun onDebouncedClick(v: View?) {
        MinePageRouter.openSuggestion()
    }
}
