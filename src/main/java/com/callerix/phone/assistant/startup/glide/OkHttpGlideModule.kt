package com.callerix.phone.assistant.startup.glide

import android.content.Context
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import g0.c_2
import java.io.InputStream
import okhttp3.OkHttpClient

@GlideModule
internal class OkHttpGlideModule: a1.a_2() {

    override fun a(
        context: Context,
        glide: c_2,
        registry: Registry
    ) {
        // The client uses OkHttp builder defaults, so no custom timeouts, interceptors or cache
        // apply to the image loads routed through it.
        val okHttpClient: OkHttpClient = OkHttpClient.Builder()
            .build()

        registry.r(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(okHttpClient)
        )
    }
}
