/*
 * Persists, per user and recommendation position, how many times the easter-egg recommendation was
 * requested and when it was last requested. It uses FileStorage with keys built from the current
 * user id and the model's position.
 */
package com.quavolix.crsdk.util;

import android.content.Context;

import app.FrameworkClient;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.io.FileStorage;

/**
 * Description :彩蛋工具类
 */
public class EasterEggUtil {


    /**
     * 保存彩蛋推荐的调用次数
     *
     * @param context
     * @param model
     * @param count
     */
    public static void saveEasterEggRequestCount(Context context, CRModel model, int count) {
        // Each user and position gets its own entry; for user id 42 and position 3 the key is
        // "CrEasterEggRequestCount_42_3", and the getter builds the identical key.
        String key = "CrEasterEggRequestCount_" + FrameworkClient.getInstance().getUserId() + "_" + model.position;
        FileStorage.putInt(key, count, context);
    }

    /**
     * 获取彩蛋推荐的调用次数
     *
     * @param context
     * @param model
     * @return
     */
    public static int getEasterEggRequestCount(Context context, CRModel model) {
        String key = "CrEasterEggRequestCount_" + FrameworkClient.getInstance().getUserId() + "_" + model.position;
        // Returns 0 when nothing has been saved under this key.
        int count = FileStorage.getInt(key, context, 0);
        return count;
    }

    /**
     * 保存彩蛋推荐的调用时间
     *
     * @param context
     * @param model
     * @param time
     */
    public static void saveEasterEggRequestTime(Context context, CRModel model, long time) {
        String key = "CrEasterEggRequestTime_" + FrameworkClient.getInstance().getUserId() + "_" + model.position;
        FileStorage.putLong(key, context, time);
    }

    /**
     * 获取彩蛋推荐的调用时间
     *
     * @param context
     * @param model
     * @return
     */
    public static long getEasterEggRequestTime(Context context, CRModel model) {
        String key = "CrEasterEggRequestTime_" + FrameworkClient.getInstance().getUserId() + "_" + model.position;
        // With no saved value the current time is returned, so a never-saved entry reads as
        // requested just now.
        long count = FileStorage.getLong(key, context, System.currentTimeMillis());
        return count;
    }

}
