/*
 * Click handler that finishes the activity on top of ActivityStack once DebouncedClickListener
 * lets the click through.
 */
package com.callerix.phone.assistant.module.detail

import android.view.View
import click.DebouncedClickListener
import app.stack.ActivityStack

class DefaultClickListener : DebouncedClickListener() {
    public override fun onDebouncedClick(view: View?) {
        ActivityStack.finishTopActivity()
    }
}
