package com.Valreren.MustPlanIt.ServiceProvider.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads pictures from the web in the background into image views, keeping each loaded picture in
 * memory by its URL. A view shows the placeholder until its picture arrives; when the view has been
 * given another URL meanwhile, the late picture is dropped.
 */
public class ImageLoader {

    private static final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    private final Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
    }

    /** A null url leaves the placeholder. */
    public void DisplayImage(final String url, final ImageView imageView, int placeholder) {
        views.put(imageView, url);
        Bitmap bitmap = url == null ? null : cache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        imageView.setImageResource(placeholder);
        if (url == null) return;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            final Bitmap loaded = load(url);
            handler.post(() -> {
                if (loaded != null && url.equals(views.get(imageView))) imageView.setImageBitmap(loaded);
            });
        });
    }

    /** Fetches the picture into memory ahead of its display. */
    public void cacheImage(final String url) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> load(url));
    }

    private static Bitmap load(String url) {
        Bitmap bitmap = cache.get(url);
        if (bitmap != null) return bitmap;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            try (InputStream in = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap != null) cache.put(url, bitmap);
        } catch (Exception e) {
            Log.e("ImageLoader", url + ": " + e);
        }
        return bitmap;
    }
}
