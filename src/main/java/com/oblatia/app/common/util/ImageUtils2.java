/*
 * Fetches bitmaps over HTTP and reshapes them: rounded corners through a bitmap shader, scaling,
 * and a blur made of two box passes over a quarter-size copy. displayImage ties fetching and
 * showing together. It sets a placeholder, tags the view with the url, downloads on a new thread,
 * and posts the bitmap to the UI thread only if the view's tag still equals that url. isLongImage
 * reads a {width, height} pair.
 */
package com.oblatia.app.common.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap helpers: fetch, round, scale, blur, and long-image detection.
 */
public class ImageUtils2 {
    /** An image counts as long when its height is more than three times its width. */
    private static final float LONG_IMAGE_RATIO = 3f;

    /** Downloads and decodes the image at url; null when that fails. Not on the main thread. */
    public static Bitmap getBitmapFromUrl(String url) {
        HttpURLConnection connection = null;
        try {
            // Connect and read each time out after 10 seconds; any failure falls to the catch and
            // returns null.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // The inner finally closes the stream even when decoding throws; the outer one
                // disconnects on every path.
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static Bitmap getRoundedBitmap(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP with a rectangle exactly the bitmap's size maps pixels one to one; corners outside
        // the rounded rectangle stay transparent in the ARGB_8888 output.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return output;
    }

    /** size is {width, height}. */
    public static boolean isLongImage(int[] size) {
        // A width of zero or less gives false. Example: at width 300 an image is long from height
        // 901 up, since 900 is exactly three times and not more.
        if (size == null || size.length < 2 || size[0] <= 0) {
            return false;
        }
        return size[1] > size[0] * LONG_IMAGE_RATIO;
    }

    public static void setBitmap(ImageView imageView, Bitmap bitmap) {
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        // Float sizes are truncated, so 99.9 becomes 99.
        return Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true);
    }

    /** A box blur of the given radius (in pixels) over a smaller copy, scaled back up. */
    public static Bitmap blur(Bitmap bitmap, int radius) {
        if (bitmap == null || radius < 1) {
            return bitmap;
        }
        // Example: a 1000x600 bitmap with radius 20 is blurred as a 250x150 copy with r = 5, so
        // each pass averages up to 11 pixels. Math.max keeps tiny images and radii under 4 from
        // reaching zero.
        int scale = 4;
        int w = Math.max(1, bitmap.getWidth() / scale);
        int h = Math.max(1, bitmap.getHeight() / scale);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        int r = Math.max(1, radius / scale);
        int[] src = new int[w * h];
        int[] dst = new int[w * h];
        small.getPixels(src, 0, w, 0, 0, w, h);
        // The horizontal pass writes src into dst and the vertical pass writes dst back into src,
        // so src holds the result.
        boxBlur(src, dst, w, h, r, true);
        boxBlur(dst, src, w, h, r, false);
        Bitmap out = Bitmap.createBitmap(src, w, h, Bitmap.Config.ARGB_8888);
        return Bitmap.createScaledBitmap(out, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts only pixels inside it, so edge
                // pixels average fewer neighbours.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = in[horizontal ? line * w + k : k * w + line];
                    // The unsigned shift keeps alpha at 0 to 255 even though the high bit is set.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    /** Shows placeholderRes, then the image at url once it has loaded. */
    public static void displayImage(final Activity activity, final ImageView imageView, int placeholderRes, final String url) {
        imageView.setImageResource(placeholderRes);
        if (url == null || url.length() == 0) {
            return;
        }
        // The tag marks the latest requested url; a later call on the same view replaces it, so an
        // older download is dropped at the check below.
        imageView.setTag(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getBitmapFromUrl(url);
                // A failed download leaves the placeholder in place.
                if (bitmap == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }).start();
    }
}
