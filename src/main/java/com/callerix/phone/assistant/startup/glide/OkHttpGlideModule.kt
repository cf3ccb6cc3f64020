/*
 * Registers an app-wide Glide module so that image URLs (GlideUrl to InputStream) are fetched
 * through an OkHttp client instead of Glide's default network loader.
 */
package com.callerix.phone.assistant.startup.glide

import android.content.Context
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.Glide
import com.bumptech.glide.module.AppGlideModule
import java.io.InputStream
import okhttp3.OkHttpClient

@GlideModule
internal class OkHttpGlideModule: AppGlideModule() {

    override fun registerComponents(
        context: Context,
        glide: Glide,
        registry: Registry
    ) {
        val okHttpClient: OkHttpClient = OkHttpClient.Builder()
            .build()

        // replace removes the loaders already registered for this model and data pair, so OkHttp
        // serves every GlideUrl request.
        registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(okHttpClient)
        )
    }
}
