/*
 * Repeated-click filtering is left to DebouncedClickListener; the override only calls
 * MinePageRouter.openUserService and ignores the view, which may be null.
 */
package com.callerix.phone.assistant.uipages.module.mine

import android.view.View
import click.DebouncedClickListener
import router.MinePageRouter

/**
 * The user service entry in HomeMineFragment uses this listener to open the service page.
 */
class UserServiceClickListener : DebouncedClickListener() {
    override fun onDebouncedClick(v: View?) {
        MinePageRouter.openUserService()
    }
}
