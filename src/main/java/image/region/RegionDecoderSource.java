/*
 * Image source for region decoding: it creates a BitmapRegionDecoder and reports the image size.
 */
package image.region;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

/**
 * 区域解码器——图片来源
 *
 */
public interface RegionDecoderSource {
    BitmapRegionDecoder createDecoder() throws IOException;
    int[] getImageInfo();
}
