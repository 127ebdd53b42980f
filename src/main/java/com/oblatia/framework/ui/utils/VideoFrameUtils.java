/*
 * Opens a video file with MediaMetadataRetriever, either to grab one frame or to read its display
 * width and height.
 */
package com.oblatia.framework.ui.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class VideoFrameUtils {

    public static Bitmap extractFrame(String path) {
        String videoPath = path;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);

        // Called with no time argument, this lets the retriever choose a frame itself. The result
        // may be null if no frame can be produced.
        return retriever.getFrameAtTime();
    }


    public static int[] getVideoSize(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);

        // Integer.valueOf throws if the width or height tag is missing or is not a number.
        int width = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int height = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);//视频的旋转角度

        // Only a rotation of exactly 90 swaps the pair. A 1920x1080 clip tagged 90 returns {1080,
        // 1920}, while 180 and 270 keep width first.
        if ("90".equals(rotation)) {
            return new int[]{height, width};
        } else {
            return new int[]{width, height};
        }
    }
}
