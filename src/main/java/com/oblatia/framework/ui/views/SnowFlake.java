/*
 * Holds one flake's position, size, speeds and bitmap, and createFlake builds a new flake with
 * random values from a source bitmap. Scaled bitmaps are cached through soft references in this
 * instance's map, keyed only by width, so flakes built by the same template reuse a bitmap when
 * their widths match.
 */
package com.oblatia.framework.ui.views;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class SnowFlake
{
	public float x, y;
	public float rotation;
	public float fallSpeed;
	public float spinSpeed;
	public int width;
	public int height;
	public Bitmap bitmap;

	public HashMap<Integer, SoftReference<Bitmap>> bitmapCache = new HashMap<Integer, SoftReference<Bitmap>>();

	public SnowFlake createFlake( float w, Bitmap bitmap )
	{
        SnowFlake flake = new SnowFlake();
        try {
            // Width is 50 to 99 px, and height keeps the source aspect ratio: a 40x60 source at
            // width 80 gives height 120.
            flake.width = (int)((float)Math.random() * 50 + 50);
            float ratio = (float) bitmap.getHeight() / bitmap.getWidth();
            flake.height = (int)(flake.width * ratio);
            flake.x = (float)Math.random() * (w - flake.width);
            // Starts one to two of its heights above the top edge, so it enters from off screen.
            flake.y = 0 - (flake.height + (float)Math.random() * flake.height);
            // Fall speed is 50 to 350, rotation -90 to 90 degrees, and spin -45 to 45; SnowView
            // applies speeds per second.
            flake.fallSpeed = (float)Math.random() * 300 + 50;
            flake.rotation = (float)Math.random() * 180 - 90;
            flake.spinSpeed = (float)Math.random() * 90 - 45;

            SoftReference<Bitmap> ref = bitmapCache.get(flake.width);
            if (ref != null) {
                flake.bitmap = ref.get();
            }
            // A new bitmap is scaled when the cache has no entry for this width or the soft
            // reference has been cleared.
            if (flake.bitmap == null) {
                flake.bitmap = Bitmap.createScaledBitmap(bitmap, flake.width,
                        flake.height, true);
                bitmapCache.put(flake.width, new SoftReference<Bitmap>(flake.bitmap));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		return flake;
	}
}
