/*
 * Region decoder source backed by a file path. createDecoder opens a BitmapRegionDecoder on the
 * path, and getImageInfo reads only the image header to return {width, height}.
 */
package image.region;

import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;

import java.io.File;
import java.io.IOException;

public class FilePathRegionSource implements RegionDecoderSource {
    private String path;
    public FilePathRegionSource(String filePath) {
        this.path = filePath;
    }
    public FilePathRegionSource(File file) {
        this.path = file.getAbsolutePath();
    }
    @Override
    public BitmapRegionDecoder createDecoder() throws IOException {
        // Passing false makes the decoder non-shareable; a path that can't be opened or decoded
        // raises IOException.
        return BitmapRegionDecoder.newInstance(path,false);
    }

    @Override
    public int[] getImageInfo() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; //只解析图片边沿，获取宽高
        // Only the bounds are decoded, so no bitmap is allocated; if the file can't be read,
        // outWidth and outHeight come back as -1.
        BitmapFactory.decodeFile(path, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        return new int[]{imageWidth,imageHeight};
    }
}
