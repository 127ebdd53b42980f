package app.pregnant.photo;

import android.graphics.Bitmap;

import app.event2.CodedData;

/**
 * Pairs a bitmap with the response code it came with.
 */
public class BitmapEvent extends CodedData<Bitmap> {
    public BitmapEvent(int responseCode, Bitmap bitmap) {
        super(responseCode, bitmap);
    }
}
