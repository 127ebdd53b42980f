package app.pregnant.photo;

import android.graphics.Bitmap;

import app.event2.CodedData;

/**
 * Pairs a bitmap with the response code it came with.
 */
public class BitmapEvent extends CodedData<Bitmap> {
    /** The same bitmap as data, for the readers that take it under this name. */
    public Bitmap bitmap;

    public BitmapEvent(int responseCode, Bitmap bitmap) {
        super(responseCode, bitmap);
        this.bitmap = bitmap;
    }
}
