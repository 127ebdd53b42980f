package com.quavolix.crsdk.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ListView;

import com.quavolix.crsdk.CRSDK;
import com.quavolix.crsdk.listener.FetchCRListener;
import com.quavolix.crsdk.model.CRModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The ads of the message list: loads them for a page (keyed by the page's hash), tells where each
 * goes in the list and whether the user may select and delete it like a message, and keeps the
 * plan ids the user has read or deleted.
 */
public class MessageCRTool {
    private static final String KEY_READ_PLAN_IDS = "cr_message_read_plan_ids";
    private static final String KEY_REMOVED_PLAN_IDS = "cr_message_removed_plan_ids";
    private static final String ONLYOU_MESSAGE = "OnlyouMessage";

    /** page key -> the ads shown on that page */
    private static final Map<Integer, List<CRModel>> sPageAds = new HashMap<>();

    /**
     * Loads the message list's ads for the page with this key. No ad position is set up for the
     * message list, so the load ends with no ads; the listener is told on the main thread.
     */
    public static void loadAd(Activity activity, final int key, final FetchCRListener listener) {
        final List<CRModel> ads = new ArrayList<>();
        synchronized (sPageAds) {
            sPageAds.put(key, ads);
        }
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFetch(ads);
            }
        });
    }

    /** The page with this key is gone: its ads are released. */
    public static void cleanAd(int key, ListView listView) {
        List<CRModel> ads;
        synchronized (sPageAds) {
            ads = sPageAds.remove(key);
        }
        if (ads != null) {
            for (CRModel model : ads) {
                model.onDestory();
            }
        }
    }

    /** The user deleted these ads: their plan ids are kept so they are not shown again. */
    public static void onRemove(List<CRModel> models) {
        if (models == null || models.isEmpty()) return;
        List<String> planIds = new ArrayList<>();
        for (CRModel model : models) {
            if (model != null && !TextUtils.isEmpty(model.planid)) {
                model.isClosed = true;
                planIds.add(model.planid);
            }
        }
        addPlanIds(KEY_REMOVED_PLAN_IDS, planIds);
    }

    /** The user marked these ads read. */
    public static void setRead(List<String> planIds) {
        addPlanIds(KEY_READ_PLAN_IDS, planIds);
    }

    public static boolean isRead(CRModel model) {
        return model != null && getPlanIds(KEY_READ_PLAN_IDS).contains(model.planid);
    }

    public static boolean isRemoved(CRModel model) {
        return model != null && getPlanIds(KEY_REMOVED_PLAN_IDS).contains(model.planid);
    }

    /** The list index of the ad: its ordinal counts from 1; 0 when it has none. */
    public static int getPosition(CRModel model) {
        if (model == null || model.ordinal == null || model.ordinal <= 1) {
            return 0;
        }
        return model.ordinal - 1;
    }

    /**
     * Whether the user may select and delete the ad like a message. Every ad the user has not
     * deleted yet may be.
     */
    public static boolean isEditable(CRModel model) {
        return model != null && !model.isClosed;
    }

    /** The "only you" message list was shown. */
    public static void onlyouMessageShow() {
        GaStatisticsUtil.exhibitionAd(CRSDK.getContext(), ONLYOU_MESSAGE);
    }

    /** A message of the "only you" list was clicked. */
    public static void onlyouMessageClick() {
        GaStatisticsUtil.clickAd(CRSDK.getContext(), ONLYOU_MESSAGE);
    }

    private static Set<String> getPlanIds(String key) {
        Object value = SPUtil.getUserParam(key, "");
        Set<String> set = new HashSet<>();
        if (value instanceof String && !TextUtils.isEmpty((String) value)) {
            set.addAll(Arrays.asList(((String) value).split(",")));
        }
        return set;
    }

    private static synchronized void addPlanIds(String key, List<String> planIds) {
        if (planIds == null || planIds.isEmpty()) return;
        Set<String> set = getPlanIds(key);
        for (String id : planIds) {
            if (!TextUtils.isEmpty(id)) {
                set.add(id);
            }
        }
        SPUtil.setUserParam(key, TextUtils.join(",", set));
    }
}
