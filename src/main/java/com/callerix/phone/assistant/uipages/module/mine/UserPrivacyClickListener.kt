/*
 * Repeated-click filtering is left to DebouncedClickListener; the override only calls
 * MinePageRouter.openUserPrivacy and ignores the view, which may be null.
 */
package com.callerix.phone.assistant.uipages.module.mine

import android.view.View
import click.DebouncedClickListener
import router.MinePageRouter

/**
 * The user privacy entry in HomeMineFragment uses this listener to open the privacy page.
 */
class UserPrivacyClickListener : DebouncedClickListener() {
    override fun onDebouncedClick(v: View?) {
        MinePageRouter.openUserPrivacy()
    }
}
