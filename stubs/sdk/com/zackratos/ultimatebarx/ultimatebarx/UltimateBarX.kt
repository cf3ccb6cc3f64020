// Stand-in for UltimateBarX's Kotlin extension (JitPack only): configure a fragment's status bar in a block and apply it.
package com.zackratos.ultimatebarx.ultimatebarx

import androidx.fragment.app.Fragment
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX

fun Fragment.getStatusBar(block: UltimateBarX.Bar.() -> Unit) {
    val bar = UltimateBarX.statusBar(this)
    bar.block()
    bar.apply()
}
