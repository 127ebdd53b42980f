// Stand-in for a helper class shipped under the adapter library's package (com.chad.library), not
// served, kept under its shrunk name c_2: saves what a view shows to the phone's picture gallery.
package com.chad.library.adapter.base.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

/**
 * f() gives the one instance; h(view) draws the view as it is laid out now and saves the picture
 * to the gallery. A view not laid out yet (no size) saves nothing; failures are printed only.
 */
public class c_2 {
    private static final c_2 INSTANCE = new c_2();

    public static c_2 f() {
        return INSTANCE;
    }

    public void h(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            MediaStore.Images.Media.insertImage(view.getContext().getContentResolver(), bitmap,
                    "image_" + System.currentTimeMillis(), null);
            bitmap.recycle();
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }
}
