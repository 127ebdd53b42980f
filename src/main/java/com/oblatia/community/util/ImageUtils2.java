/*
 * Image helpers for display. They read an image's size from its url, fit a display height to the
 * screen width, and prefetch encoded bytes through Fresco while reporting download progress.
 */
package com.oblatia.community.util;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.oblatia.app.common.util.ImageSizeUtils;
import com.oblatia.framework.util.BitmapUtils;
import callback.ValueCallback;
import app.AppContextHolder;

import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;

public class ImageUtils2 {
    private ImageUtils2() {
    }

    public static int[] getImageSize(String imageUrl) {
        // The array stays all zero when the url is empty or any lookup throws.
        int[] ints = new int[2];
        try {
            if (TextUtils.isEmpty(imageUrl)) return ints;
            // The query string is cut off first, so a url with parameters and the same url without
            // them give the same lookup.
            int index = imageUrl.indexOf("?");
            if (index != -1) {
                imageUrl = imageUrl.substring(0, index);
            }
            ints = ImageSizeUtils.getImageSize(imageUrl);
            // BitmapUtils decoding is tried only when ImageSizeUtils gives no answer.
            if (ints == null) {
                ints = BitmapUtils.decodeImageSize(imageUrl);
            }
        } catch (Exception ignored) {
        }
        return ints;
    }

    /**
     * 按原图宽高比计算显示高度，限制在宽度的 2/3 到 4/3 之间
     */
    public static int computeTargetSize(int screenWidth, int srcWidth, int srcHeight) {
        // With integer math and a width of 1080, maxH is 1440 and minH is 720. A 1000x500 source
        // scales to 540 and is raised to 720. A 500x1000 source scales to 2160 and is cut to 1440.
        // A zero side falls back to 1440.
        int maxH = screenWidth * 4 / 3;  // 3:4的最大高度
        int minH = screenWidth * 2 / 3;  // 2:3的最小高度
        int targetH;
        if (srcWidth != 0 && srcHeight != 0) {
            targetH = screenWidth * srcHeight / srcWidth;
        } else {
            targetH = maxH;
        }
        // 先限制最大高度，再限制最小高度
        targetH = Math.min(targetH, maxH);
        targetH = Math.max(targetH, minH);
        return targetH;
    }


    /**
     * 预加载图片-获得下载进度
     */
    public static void fetchDownloadProgress(Uri imgUri, final ValueCallback<Integer> callback) {
        // Requests only the encoded bytes from Fresco, without decoding them. The result and
        // failure hooks do nothing.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imgUri).build();
        Fresco.getImagePipeline().fetchEncodedImage(
                        request,
                        AppContextHolder.getContext()
                )
                .subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
                    @Override
                    protected void onNewResultImpl(@NotNull DataSource<CloseableReference<PooledByteBuffer>> dataSource) {

                    }

                    @Override
                    public void onProgressUpdate(@NotNull DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                        if (callback != null) {
                            // Progress from 0 to 1 is scaled and truncated, so 0.456 reports 45.
                            // The callback runs on the single-thread executor made for this call.
                            int progress = (int) (dataSource.getProgress() * 100f);
                            callback.call(progress);
                        }
                    }

                    @Override
                    protected void onFailureImpl(@NotNull DataSource dataSource) {

                    }
                }, Executors.newSingleThreadExecutor());
    }

}
