/*
 * Base for share tasks whose image comes from a drawable resource. The decoded bitmap is flattened
 * onto a white background before it is wrapped in a ShareImageMedia, so transparent areas turn
 * white.
 */
package com.oblatia.framework.share.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.sdk.media.ShareImageMedia;

public abstract class ResourceImageShareController extends BaseShareController2 {

    public ResourceImageShareController(Activity activity, BaseShareInfo info) {
        super(activity, info);
    }

    /**
     * Reads every pixel, blends it over white and builds a new opaque ARGB_8888 bitmap of the same
     * size. A null source gives null.
     */
    public static Bitmap blendBitmapWithWhite(Bitmap sourceBitmap) {
        Bitmap bitmap = sourceBitmap;
        if (bitmap == null) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Filled row by row, left to right, because createBitmap reads the array in that order.
        final int[] pixels = new int[width * height];

        int index = 0;
        for (int h = 0; h < height; h++) {
            for (int w = 0; w < width; w++) {
                int color = bitmap.getPixel(w, h);

                pixels[index++] = applyAlphaToColor(color);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * The alpha is dropped from the output: Color.rgb always yields a fully opaque colour.
     */
    private static int applyAlphaToColor(int color) {
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        red = blendChannel(red, alpha);
        green = blendChannel(green, alpha);
        blue = blendChannel(blue, alpha);

        return Color.rgb(red, green, blue);
    }

    private static int blendChannel(int source, int alpha) {
        // This composites the channel over white with integer maths. With source 200 and alpha
        // 128: 200*128/255 = 100, and 255 + 100 - 128 = 227. Alpha 0 gives 255 (white), and alpha
        // 255 keeps the source value.
        int channel = (255 + source * alpha / 255 - alpha);
        channel = channel > 255 ? 255 : channel;
        return channel;
    }

    @Override
    protected ShareImageMedia getImageMedia(int resId) {
        // The decoded bitmap is passed straight to the blend, so a resource that fails to decode
        // leads to a null bitmap in the media.
        Bitmap bb = BitmapFactory.decodeResource(activity.getResources(), resId);
        return new ShareImageMedia(activity, blendBitmapWithWhite(bb));
    }
}
