/*
 * Configures Glide to fetch images through an OkHttp client with longer timeouts: 60 seconds to
 * connect, 3 minutes to read and 30 seconds to write.
 */
package com.Valreren.MustPlanIt.ServiceProvider.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp.OkHttpGlideModule;
import com.bumptech.glide.integration.okhttp.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.squareup.okhttp.OkHttpClient;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class GlideModule extends OkHttpGlideModule {
    /**
     * Leaves every GlideBuilder default unchanged.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(3, TimeUnit.MINUTES);
        okHttpClient.setWriteTimeout(30, TimeUnit.SECONDS);
        // Registering this factory for GlideUrl to InputStream makes Glide's URL loads go through
        // the client configured above.
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
    }
}
