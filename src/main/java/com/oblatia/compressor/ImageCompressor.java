/*
 * Decodes an image from an InputSource into a sampled-down Bitmap and writes it to a target file
 * as JPEG or PNG. The constructor opens the source once to read only the dimensions, and
 * calculateSampleSize turns them into a decode factor. compressToFile then reopens the source to
 * decode at that factor, rotates when EXIF says so, and writes the encoded bytes.
 */
package com.oblatia.compressor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class ImageCompressor {
    private InputSource source;
    private File target;
    private boolean png;

    private int width;
    private int height;

    ImageCompressor(InputSource source, File target, boolean png) throws IOException {
        this.target = target;
        this.source = source;
        this.png = png;
        BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
        bitmapFactoryOptions.inJustDecodeBounds = true;
        bitmapFactoryOptions.inSampleSize = 1;
        BitmapFactory.decodeStream(source.open(), null, bitmapFactoryOptions);
        width = bitmapFactoryOptions.outWidth;
        height = bitmapFactoryOptions.outHeight;
    }

    private int calculateSampleSize() {
        int sampleSize = 1;

        // Odd sides are rounded up by one and written back into the fields, so a 3001x2000 image
        // is measured as 3002x2000.
        if (width % 2 == 1) {
            width += 1;
        }
        if (height % 2 == 1) {
            height += 1;
        }

        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        float gss = shortSide / (float) longSide;

        // Ratios above 0.5625 pick a fixed tier by long side; for example, 3000x2000 gives a ratio
        // of 0.667 and a long side of 3000, so the sample size is 2.
        if (gss <= 1 && gss > 0.5625) {
            if (longSide < 1664) {
                sampleSize = 1;
            } else if (longSide >= 1664 && longSide < 4990) {
                sampleSize = 2;
            } else if (longSide > 4990 && longSide < 10240) {
                sampleSize = 4;
            } else {
                sampleSize = longSide / 1280 == 0 ? 1 : longSide / 1280;
            }
        } else if (gss <= 0.5625 && gss > 0.5) {
            // Ratios in (0.5, 0.5625] divide the long side by 1280, with a floor of 1; for
            // example, 3400x1800 gives 2.
            sampleSize = longSide / 1280 == 0 ? 1 : longSide / 1280;
        } else {
            // Narrower images first scale 1280 up by the ratio; for example, 3000x1000 gives
            // ceil(3000 / 3840) = 1.
            sampleSize = (int) Math.ceil(longSide / (1280.0 / gss));
        }

        return sampleSize;
    }

    /**
     * 旋转图片角度
     */
    private Bitmap rotateBitmap(Bitmap src, int rotate) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    File compressToFile() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = calculateSampleSize();

        Bitmap tagBitmap = BitmapFactory.decodeStream(source.open(), null, options);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        ExifOrientationHelper EXIFOrientationHelper = ExifOrientationHelper.SINGLE;

        // Each call reopens the source, so the EXIF reads do not share a read position with the
        // decode above.
        if (EXIFOrientationHelper.needsRotation(source.open())) {
            int orientation = EXIFOrientationHelper.getRotationDegrees(source.open());
            tagBitmap = rotateBitmap(tagBitmap,orientation);
        }

        // Encodes at quality 95 into memory, then writes the bytes to target in one call,
        // replacing any earlier contents.
        tagBitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, stream);
        tagBitmap.recycle();

        FileOutputStream fos = new FileOutputStream(target);
        fos.write(stream.toByteArray());
        fos.flush();
        fos.close();
        stream.close();

        return target;
    }
}
