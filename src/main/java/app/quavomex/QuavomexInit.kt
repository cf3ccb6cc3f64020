/*
 * Sets up the SDK: init passes SdkConfig.DEFAULT and the given Context to SdkLoader. isEnabled
 * reports false in every case.
 */
package app.quavomex

import android.content.Context
import com.bytedance.novel.proguard.cj_2
import app.config.SdkConfig
import app.docker.SdkLoader

object QuavomexInit {
    init {
        cj_2.a.a("Quavomex")
    }

    fun isEnabled(): Boolean {
        return false
    }

    fun init(context: Context) {
        SdkLoader.init(SdkConfig.DEFAULT, context)
    }
}
