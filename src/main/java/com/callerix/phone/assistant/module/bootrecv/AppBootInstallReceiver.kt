/*
 * Receives a broadcast and passes the context and intent to BootInstaller.handleBroadcast, but
 * only when both are non-null; otherwise it does nothing.
 */
package com.callerix.phone.assistant.module.bootrecv

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import startup.BootInstaller

class AppBootInstallReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        context?.let { ctx ->
            intent?.let { data ->
                BootInstaller.handleBroadcast(context=ctx,data)
            }
        }
    }
}
