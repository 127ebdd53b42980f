package com.velmefen.seeyou.util_seeyou;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class NativeUtil {

    static {
        // Both libraries load when the class is first used; the native compressBitmap needs them.
        System.loadLibrary("jpegbither");
        System.loadLibrary("bitherjni");
    }

    /**
     * 1024 * 2048 = 2,097,152 bytes, the cap used by limitLargeBitmap.
     */
    private static int MAX_BITMAP_BYTES = 1024 * 2048;//2MB
    private static int JPEG_QUALITY = 95;
    /**
     * Used both as decode scratch storage and as the byte cap in limitBitmapSize.
     */
    private static int TEMP_BUFFER_SIZE = 32768;

    /**
     * Downscales the bitmap, lowers the JPEG quality until the data is at most 150KB and saves it to imgPath.
     */
    public static void compressToSmallFile(Bitmap bitmap, String imgPath) {
        // calculateSampleSize never returns less than 1, so these divisions are defined; e.g.
        // 3000x2000 gives 3 and a 1000x666 copy.
        int widthRatio = calculateSampleSize(bitmap.getWidth(), bitmap.getHeight());
        Bitmap smallBitmap = Bitmap.createBitmap(bitmap.getWidth() / widthRatio, bitmap.getHeight() / widthRatio, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(smallBitmap);
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, bitmap.getWidth() / widthRatio, bitmap.getHeight() / widthRatio), null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        smallBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);

        // Lower the quality until the JPEG data is at most 150KB
        while (out.toByteArray().length / 1024 > 150) {
            out.reset();//Reset the stream before compressing again
            quality -= 10;//Each pass lowers the quality by 10
            smallBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }

        // Only the chosen quality is passed on: the native call encodes again, and the bytes in
        // out are discarded.
        saveCompressedBitmap(smallBitmap, quality, imgPath, true);

        // Only the scaled copy is recycled here; the caller keeps ownership of bitmap.
        if (!smallBitmap.isRecycled()) {
            smallBitmap.recycle();
        }
    }

    public static void saveBitmap(Bitmap bitmap, String imgPath, boolean recycled) {
        saveCompressedBitmap(bitmap, JPEG_QUALITY, imgPath, recycled);
    }

    public static void compressFileToLimit(String imgPath, String destImgPath) {
        Bitmap bitmap = decodeSampledBitmap(imgPath);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        // The literal 100 matches the starting quality.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

        // Lower the quality until the JPEG data is at most 500KB
        while (out.toByteArray().length / 1024 > 500) {
            out.reset();//Reset the stream before compressing again
            quality -= 10;//Each pass lowers the quality by 10
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }

        saveCompressedBitmap(bitmap, quality, destImgPath, true);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Decodes the picture downsampled and rotated according to its Exif orientation
     */
    public static Bitmap decodeSampledBitmap(String imgPath) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        // The first pass reads only the size; its null result stays in bmp if the file later fails
        // to open.
        op.inJustDecodeBounds = true;

        Bitmap bmp = BitmapFactory.decodeFile(imgPath, op);
        op.inSampleSize = calculateSampleSize(op.outWidth, op.outHeight);
        op.inJustDecodeBounds = false;

        op.inDither = false;
        op.inPurgeable = true;
        op.inInputShareable = true;
        op.inTempStorage = new byte[TEMP_BUFFER_SIZE];
        FileInputStream fs = null;

        File file = new File(imgPath);
        try {
            fs = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (fs != null) {
            try {
                bmp = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, op);
                // BitmapFactory does not apply Exif orientation, so the rotation is read and
                // applied separately.
                int degree = readExifRotation(imgPath);

                if (degree != 0) {
                    Matrix m = new Matrix();
                    m.postRotate(degree);
                    bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                            bmp.getHeight(), m, true);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null when the file cannot be opened, since the bounds-only decode returns no bitmap.
        return bmp;
    }

    public static Bitmap limitLargeBitmap(Bitmap bitmap) {
        Bitmap result = bitmap;
        // Returns the same instance when within the cap; a scaled copy is new and the input is not
        // recycled.
        if (bitmap.getByteCount() > MAX_BITMAP_BYTES) {
            // The width and height of the picture are zoomed according to the sqrt proportion of the scale to calculate the length and width.
            double rate = 1.0 * bitmap.getByteCount() / MAX_BITMAP_BYTES;
            double rateSqrt = Math.sqrt(rate);
            int newWitdh = (int) (bitmap.getWidth() / rateSqrt);
            int newHeight = (int) (bitmap.getHeight() / rateSqrt);
            result = Bitmap.createScaledBitmap(bitmap, newWitdh, newHeight, true);
        }
        return result;
    }

    /**
     * Calculate the approximate sample size of an image from its width and height
     *
     * @return Approximate scaling ratio of images
     */
    public static int calculateSampleSize(int imgWidth, int imgHeight) {
        int widthRatio = 1, heightRatio = 1, result = 1;
        // Landscape is checked against 960 wide and portrait against 1280 high; square images
        // always get 1. Integer division floors, so 1900 wide gives 1 and 2000 wide gives 2.
        if (imgWidth > imgHeight && imgWidth > 960) {
            widthRatio = imgWidth / 960;
            result = widthRatio;
        } else if (imgWidth < imgHeight && imgHeight > 1280) {
            heightRatio = imgHeight / 1280;
            result = heightRatio;
        } else {
            result = widthRatio;
        }
        return (result > 0 ? result : 1);
    }

    /**
     * Scales the bitmap down so that its byte count does not exceed TEMP_BUFFER_SIZE
     */
    public static Bitmap limitBitmapSize(Bitmap bitmap) {
        Bitmap result = bitmap;
        // 32768 bytes is 8192 ARGB_8888 pixels; e.g. 1040x780 scales to 104x78, or 32,448 bytes.
        if (bitmap.getByteCount() > TEMP_BUFFER_SIZE) {
            double rate = 1.0 * bitmap.getByteCount() / TEMP_BUFFER_SIZE;
            double rateSqrt = Math.sqrt(rate);
            int newWitdh = (int) (bitmap.getWidth() / rateSqrt);
            int newHeight = (int) (bitmap.getHeight() / rateSqrt);
            result = Bitmap.createScaledBitmap(bitmap, newWitdh, newHeight, true);
        }
        return result;
    }

    /**
     * Read Exif from path and convert to Rotate Degree
     *
     * @param path
     * @return degree rotated
     */
    public static int readExifRotation(String path) {
        int orientation = 0;

        try {
            ExifInterface exif;
            exif = new ExifInterface(path);
            // A missing tag counts as normal and yields 0.
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (ori) {
                case ExifInterface.ORIENTATION_NORMAL:
                    orientation = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;

                // Mirrored and transposed orientations yield 0, as does an unreadable file.
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return orientation;
    }

    private static void saveCompressedBitmap(Bitmap bitmap, int quality, String imgPath, boolean recycled) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The path is sent as bytes in the platform default charset; the native return value is
        // ignored.
        compressBitmap(bitmap, width, height, quality, imgPath.getBytes(), recycled);
    }

    private static native String compressBitmap(Bitmap bitmap, int w, int h, int quality, byte[] fileName, boolean optimize);
}
