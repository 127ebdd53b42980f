package com.oblatia.sdk.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import app.AppContextHolder;

import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.quavolix.frescopainter.PainterView;

import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Takes the images whose format (file suffix, e.g. ".nef") Fresco doesn't decode, and decodes them
 * with BitmapFactory instead.
 */
public class ImageDispatcher {

    private static final ImageDispatcher instance = new ImageDispatcher();

    private final Set<String> formats = new CopyOnWriteArraySet<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ImageDispatcher getInstance() {
        return instance;
    }

    public void addFormat(String format) {
        formats.add(format.toLowerCase(Locale.US));
    }

    public void removeFormat(String format) {
        formats.remove(format.toLowerCase(Locale.US));
    }

    /**
     * True when the url's path, without its query, ends with one of the formats.
     */
    public boolean canHandle(String url) {
        if (url == null) {
            return false;
        }
        int query = url.indexOf('?');
        String path = (query >= 0 ? url.substring(0, query) : url).toLowerCase(Locale.US);
        for (String format : formats) {
            if (path.endsWith(format)) {
                return true;
            }
        }
        return false;
    }

    public boolean shouldDispatch(String url) {
        return canHandle(url);
    }

    public void dispatch(Context context, PainterView view, String url, ImageOptions options, AbstractImageLoader.LoadCallback callback) {
        load(context, view, url, options, callback);
    }

    /**
     * Decodes off the main thread, then shows the bitmap in view (when given) and reports the
     * bitmap's width and height to callback on the main thread.
     */
    public void load(Context context, final PainterView view, final String url, ImageOptions options, final AbstractImageLoader.LoadCallback callback) {
        executor.execute(() -> {
            Bitmap bitmap = decode(url);
            mainHandler.post(() -> {
                if (bitmap == null) {
                    if (callback != null) {
                        callback.onFail(url, "");
                    }
                    return;
                }
                if (view != null) {
                    view.setImageBitmap(bitmap);
                }
                if (callback != null) {
                    callback.onSuccess(view, bitmap, url, bitmap.getWidth(), bitmap.getHeight());
                }
            });
        });
    }

    /**
     * True when the url's path, without its query, is a HEIC/HEIF image.
     */
    public boolean isHeic(String url) {
        if (url == null) {
            return false;
        }
        int query = url.indexOf('?');
        String path = (query >= 0 ? url.substring(0, query) : url).toLowerCase(Locale.US);
        return path.endsWith(".heic") || path.endsWith(".heif");
    }

    /**
     * Decodes a local file synchronously (call it off the main thread), sampled down by powers of
     * two until it fits in reqWidth x reqHeight. Null when it can't be decoded.
     */
    public Drawable loadDrawable(String url, int reqWidth, int reqHeight) {
        if (url == null) {
            return null;
        }
        String path = url.startsWith("file://") ? url.substring(7) : url;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            while (bounds.outWidth / (sample * 2) >= reqWidth && bounds.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        return new BitmapDrawable(AppContextHolder.getContext().getResources(), bitmap);
    }

    private static Bitmap decode(String url) {
        try {
            if (url.startsWith("http")) {
                try (InputStream in = new URL(url).openStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            }
            return BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
