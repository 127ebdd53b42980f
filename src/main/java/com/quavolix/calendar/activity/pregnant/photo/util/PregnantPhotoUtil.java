/*
 * Static helpers for pregnancy photos: upload names for local image files, and image sizes worked
 * out from the screen. Upload names are generated once per local path and kept in a process-wide
 * map, so later calls for the same path return the same name.
 */
package com.quavolix.calendar.activity.pregnant.photo.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.AppContextHolder;

import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.framework.imageuploader.ImageUploadHelper;
import com.oblatia.framework.util.BitmapUtils;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.HashMap;

public class PregnantPhotoUtil {
    /**
     * Maps each local path to its generated upload name for the life of the process; nothing here
     * ever clears it.
     */
    private static HashMap<String, String> urlCache = new HashMap<>();

    /**
     * Same rule as the DAO: the account id when it is positive, otherwise the virtual id.
     */
    private static long getCurrentUserId() {
        long userId = AnnaSupport.getInstance().getUserId(AppContextHolder.getContext());
        if (userId > 0) {
            return userId;
        }
        return AnnaSupport.getInstance().getUserVirtualId(AppContextHolder.getContext());
    }

    /**
     * 为本地图片生成上传地址, 同一路径只生成一次
     */
    public static String getCachedImagePath(String localPath) {
        // Only the first call for a path reads the image and generates a name.
        if (!urlCache.containsKey(localPath)) {
            int[] size = BitmapUtils.getImageSize(localPath);
            String suffix = "";
            int width = 0, height = 0;
            // When the image size cannot be read, width and height stay 0.
            if (size != null) {
                width = size[0];
                height = size[1];
            }
            if (!TextUtils.isEmpty(localPath)) {
                // The suffix is the text after the last dot: /x/a.jpg gives .jpg, and a path with
                // no dot gives a dot followed by the whole path.
                String[] strings = localPath.split("\\.");
                if (strings.length > 0) {
                    suffix = "." + strings[strings.length - 1];
                }
            }
            // 延迟1毫秒
            try {
                Thread.sleep(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String url = ImageUploadHelper.generateUploadName("pregnant_photo",
                    getCurrentUserId(), width, height, suffix);
            urlCache.put(localPath, url);
        }
        return urlCache.get(localPath);

    }

    public final static int[] getActivityImageSize(Activity ctx) {
        int w = DeviceUtils2.getScreenWidth(ctx);
        int statusBar = DeviceUtils2.getStatusBarHeight(ctx);
        int topBar = DeviceUtils2.dip2px(ctx, 50);
        // The height left for the image is the screen height minus the status bar, a 50 dp top bar
        // and another 110 dp.
        int h = DeviceUtils2.getScreenHeight(ctx)
                - statusBar
                - topBar
                - DeviceUtils2.dip2px(ctx, 110);

        return new int[]{w, h};
    }

    public final static int[] getImageSize35(Context ctx) {
        int w = DeviceUtils2.getScreenWidth(ctx);
        // 3 : 5 比例
        int h = (int) (w * 3 / 5f);
        return new int[]{w, h};
    }

    public final static int[] getImageSize43(Context ctx) {
        int screenW = DeviceUtils2.getScreenWidth(ctx);
        // The width is the screen width minus 70 dp and the height is four thirds of it, so 900 px
        // wide gives 1200 px high.
        int w = screenW - DeviceUtils2.dip2px(ctx, 70);
        int h = (int) (w * 4 / 3f);
        return new int[]{w, h};
    }
}
