/*
 * createBitmap ignores its renderer and size and always returns null.
 */
package app.draw;

import android.graphics.Bitmap;

public class BitmapHelper{
    public static Bitmap createBitmap(CanvasRenderer renderer, int width, int height){
        return null;
    }
}
