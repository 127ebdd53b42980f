/*
 * Holds guide style constants and reads and writes an int A/B value in a CacheWrapper cache. It
 * also saves and loads GuideADModel lists to a file whose name ends in UserController's latest
 * timestamp, so each timestamp has its own ad cache. Access goes through the lazily created single
 * instance.
 */
package com.velmefen.seeyou.ui.activity.main.guide;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.cache.AbstractQuavolixCache;
import com.oblatia.sdk.core.CacheUtils;
import com.oblatia.sdk.wrapper.cache.CacheWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GuideManager {
    private static final String TAG = "a";

    private static String BIND_APP_FILE = "bind_app_file";
    ///////////////////登录引导多种样式 start ///////////////////
    public static final int GUIDE_STYLE_3 = 3;
    public static final int GUIDE_STYLE_2 = 2;
    public static final int GUIDE_STYLE_1 = 1;

    private static final String GUIDE_LOGIN_ABTEST_KEY = "guide_login_abtest";

    /**
     * Reads the A/B value from the cache named by the same key, defaulting to 0 when absent.
     */
    private int getLoginAbTestValue() {
        AbstractQuavolixCache cache = CacheWrapper.getInstance().getCache(GUIDE_LOGIN_ABTEST_KEY);
        return cache.getInt(GUIDE_LOGIN_ABTEST_KEY, 0);
    }
    ///////////////////登录引导多种样式 end ///////////////////

    public static GuideManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        public static GuideManager INSTANCE = new GuideManager();
    }


    /**
     * 获取固定登录提示方式
     */
    public int getFixedGuideType() {
        // Always returns style 2, whatever the cached A/B value.
        return GUIDE_STYLE_2;
    }

    /**
     * 随机登录页样式
     */
    private int randomGuideStyle() {
        // nextInt(10) gives 0–9: values 0–3 pick style 3 (40%), 4–7 pick style 1 (40%), 8–9 pick
        // style 2 (20%).
        Random random = new Random();
        final int i = random.nextInt(10);
        int style = GUIDE_STYLE_3;
        if(i < 4) {
            style = GUIDE_STYLE_3;
        } else if(i < 8){
            style = GUIDE_STYLE_1;
        } else if(i < 10) {
            style = GUIDE_STYLE_2;
        }
        return style;
    }

    private void saveLoginAbTestValue(int loginAbTestValue) {
        AbstractQuavolixCache cache = CacheWrapper.getInstance().getCache(GUIDE_LOGIN_ABTEST_KEY);
        // put changes the cache in memory; save is what persists the value.
        cache.put(GUIDE_LOGIN_ABTEST_KEY, loginAbTestValue);
        cache.save();
    }

    /**
     * 从缓存单获取cache的广告
     */
    public List<GuideADModel> getCachedGuideAds(Context ctx) {
        try {
            // The file name is the prefix joined to the timestamp with no separator, matching
            // saveGuideAds exactly; the unchecked cast assumes only lists were written there.
            List<GuideADModel> list = (List<GuideADModel>) CacheUtils.readObject(ctx, BIND_APP_FILE + UserController.getInstance().getLatestTimestamp(ctx));
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Missing files, read errors and wrong types all yield a new empty list, so callers never
        // receive null.
        return new ArrayList<GuideADModel>();
    }

    /**
     * 保存广告到文件缓存
     */
    public void saveGuideAds(List<GuideADModel> list, Context ctx) {
        try {
            // Failures are only printed, so a failed save is indistinguishable from success for
            // the caller.
            CacheUtils.saveObject(ctx, list, BIND_APP_FILE + UserController.getInstance().getLatestTimestamp(ctx));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
