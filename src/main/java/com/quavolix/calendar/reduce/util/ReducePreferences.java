/*
 * Wraps the MmkvStore named "reduce_pre_name" as a lazily created singleton. Cart contents are
 * stored as JSON {time, cart_goods} stamped with the local midnight of the save; reading on a
 * later day resets the slot to an empty string. The sync time and the tip marker are user-scoped:
 * their keys end with the id from UserInfoHelper, so each user sees only their own values.
 */
package com.quavolix.calendar.reduce.util;

import app.AppContextHolder;

import com.quavolix.calendar.controller.UserInfoHelper;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.util.SharedPrefsCache;

import java.util.Calendar;

import org.json.JSONObject;

public class ReducePreferences {
    /**
     * Obtained once in the private constructor and shared by every method.
     */
    private MmkvStore prefs;

    private ReducePreferences() {
        this.prefs = SharedPrefsCache.getInstance().getStore(PREF_NAME);
    }

    static class InstanceHolder {
        static ReducePreferences instance = new ReducePreferences();
    }

    public static ReducePreferences getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The methods below write the same key strings as literals, so renaming a key means changing
     * both places.
     */
    private static final String PREF_NAME = "reduce_pre_name";
    private static final String cartGoodsKey = "cart_goods_key";
    private static final String sportCartGoodsKey = "sport_cart_goods_key";
    private static final String foodSportSyncKey = "food_sport_sync_key";
    private static final String tipDialogShowKey = "tip_dialog_show_key";

    /**
     * i picks the slot, so i = 2 writes key "cart_goods_key2"; failures are printed and nothing is
     * stored.
     */
    public void saveCartGoods(int i, String str) {
        try {
            JSONObject json = new JSONObject();
            json.put("time", startOfDay(Calendar.getInstance().getTimeInMillis()));
            json.put("cart_goods", str);
            this.prefs.putString("cart_goods_key" + i, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Content is returned only when the stored stamp equals today's midnight; an older stamp
     * rewrites the slot as empty, stamped today, and returns "". A missing key makes
     * JSONObject("") throw, which returns "" without a reset.
     */
    public String getCartGoods(int i) {
        try {
            JSONObject json = new JSONObject(this.prefs.getString("cart_goods_key" + i, ""));
            if (json.optLong("time") == startOfDay(Calendar.getInstance().getTimeInMillis())) {
                return json.optString("cart_goods");
            }
            saveCartGoods(i, "");
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The sport cart has a single slot, with the same JSON layout and day stamp as the food slots.
     */
    public void saveSportCartGoods(String str) {
        try {
            JSONObject json = new JSONObject();
            json.put("time", startOfDay(Calendar.getInstance().getTimeInMillis()));
            json.put("cart_goods", str);
            this.prefs.putString("sport_cart_goods_key", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same day check as getCartGoods: a stale entry is cleared and "" returned, and a missing or
     * broken entry returns "".
     */
    public String getSportCartGoods() {
        try {
            JSONObject json = new JSONObject(this.prefs.getString("sport_cart_goods_key", ""));
            if (json.optLong("time") == startOfDay(Calendar.getInstance().getTimeInMillis())) {
                return json.optString("cart_goods");
            }
            saveSportCartGoods("");
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    //获取饮食和运动标记时间
    public long getFoodSportSync() {
        // 0 is returned when nothing has been stored for the current user.
        return this.prefs.getLong(userKey("food_sport_sync_key"), 0);
    }

    // 设置饮食和运动标记时间
    public void setFoodSportSync(long j) {
        this.prefs.putLong(userKey("food_sport_sync_key"), j);
    }

    /**
     * User 42 gives "food_sport_sync_key42".
     */
    private String userKey(String str) {
        return str + getUserKeySuffix();
    }

    private long getUserKeySuffix() {
        return UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext());
    }

    public void saveTipShown(String str) {
        this.prefs.putString(userKey("tip_dialog_show_key"), str);
    }

    /**
     * The stored value is compared with str; with nothing stored the default "" makes
     * isTipShown("") true, and a null str gives false.
     */
    public boolean isTipShown(String str) {
        return this.prefs.getString(userKey(tipDialogShowKey), "").equals(str);
    }

    /**
     * Local midnight at the time of the call, so the day stamps follow the device's current time
     * zone.
     */
    private long startOfDay(long j) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(j);
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        return instance.getTimeInMillis();
    }
}
