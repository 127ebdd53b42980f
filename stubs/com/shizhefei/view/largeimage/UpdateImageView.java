// Stand-in for LargeImageView (com.shizhefei.view.largeimage), not served: UpdateImageView.
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

import image.region.RegionDecoderSource;

/**
 * Shows a possibly very large image: decoded whole, downsampled to about the screen's width.
 */
public class UpdateImageView extends ImageView {

    public UpdateImageView(Context context) {
        super(context);
    }

    public UpdateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpdateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImage(int drawableResId) {
        setImageResource(drawableResId);
    }

    /**
     * An image that cannot be read leaves the view as it was.
     */
    public void setImage(RegionDecoderSource source) {
        int[] size = source.getImageInfo();
        if (size[0] <= 0 || size[1] <= 0) {
            return;
        }
        int targetWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (size[0] / (options.inSampleSize * 2) >= targetWidth) {
            options.inSampleSize *= 2;
        }
        BitmapRegionDecoder decoder = null;
        try {
            decoder = source.createDecoder();
            Bitmap bitmap = decoder.decodeRegion(new Rect(0, 0, size[0], size[1]), options);
            if (bitmap != null) {
                setImageBitmap(bitmap);
            }
        } catch (IOException | IllegalArgumentException e) {
            // unreadable image: keep what is shown
        } finally {
            if (decoder != null) {
                decoder.recycle();
            }
        }
    }
}
