/*
 * Stores ad-related switches pushed from the remote config and exposes them through getters with
 * local defaults. handleSwitch, overriding BaseDoorController, routes each known key to a handler
 * that pulls fields from the "data" object and writes them to FileStorage through the setters;
 * keys it does not recognise are ignored. Reads go through the getters, which fall back to a
 * hard-coded default until a value has been stored. Readers therefore see remote values only after
 * the matching switch has been handled.
 */
package com.velmefen.seeyou.ui.application.controller.door;

import android.content.Context;

import com.oblatia.framework.io.FileStorage;
import com.oblatia.sdk.core.StringUtils;

import door.BaseDoorController;

import org.json.JSONObject;

public class DoorAdConfig extends BaseDoorController {

    /**
     * Public so other code can read the same home-feed flag; setHome360AdShown writes the
     * identical literal, so the two strings must stay equal.
     */
    public static final String HOME_SHOW_360_AD_KEY = "is_home_show_360_ad_";
    private static DoorAdConfig instance;

    /**
     * Lazily creates one shared instance on the first call, with no locking around the null check.
     */
    public static DoorAdConfig getInstance() {
        if (instance == null) {
            instance = new DoorAdConfig();
        }
        return instance;
    }

    @Override
    public void handleSwitch(Context mContext, String key, JSONObject obj, boolean isopen) {
        // Each branch matches the key by exact string equality, so only one handler runs per call,
        // and the expected "data" payload differs per key.
        if ("taobao_ad_pos".equals(key)) {
            handleTaobaoAdConfig(mContext, obj, isopen);
        } else if ("adJumpOutTime".equals(key)) {
            handleAdJumpOutTime(mContext, obj, isopen);
        } else if ("360_ad_pos".equals(key)) {
            handle360AdConfig(mContext, obj, isopen);
        } else if ("idtencentad".equals(key)) {
            setTencentAdDoor(mContext, isopen);
        } else if ("gdt_ad_pos".equals(key)) {
            handleGdtAdConfig(mContext, obj, isopen);
        } else if ("taobao_ad_show".equals(key)) {
            setHomeTaobaoAdShown(mContext, isopen);
        }
    }

    /**
     * 360 推广的 首页展现的 位置
     */
    public int get360AdPosition(Context context) {
        // Defaults to 5 when no position has been stored; the stored value is read back through
        // FileStorage.getInt and cast to int.
        int key = 5;
        key = (int) FileStorage.getInt(
                "360ad_position", context, key);
        return key;
    }

    /**
     * 广点通 推广的 首页展现的 位置
     */
    public int getGdtPosition(Context context) {
        int key = 8;
        key = (int) FileStorage.getInt(
                "gdt_position", context, key);
        return key;
    }

    /**
     * 是否推出退出广告
     */
    public boolean isJumpOutDoor(Context context) {
        boolean key = false;
        key = FileStorage.getBoolean(context, "jump_out_door", key);
        return key;
    }

    /**
     * 淘宝api推广的 首页展现的 位置
     */
    public int getTaobaoPosition(Context context) {
        int key = 5;
        key = (int) FileStorage.getInt(
                "taobao_position", context, key);
        return key;
    }

    /**
     * 淘宝api推广的 标题
     */
    public String getTaobaoTitle(Context context) {
        String key = FileStorage.getString("taobao_title", context);
        return key;
    }

    /**
     * 腾讯广点通SDK开关
     */
    public boolean isTencentAdDoor(Context context) {
        // Unlike the other flags here, this one defaults to true, so the switch counts as on until
        // a closed switch is received.
        boolean key = true;
        return FileStorage.getBoolean(context, "tencent_ad_door", key);
    }

    /**
     * 首页展现360广告
     */
    public boolean isHome360AdShown(Context context) {
        boolean key = false;
        key = FileStorage.getBoolean(context, HOME_SHOW_360_AD_KEY, key);
        return key;
    }

    /**
     * 首页展现广点通广告
     */
    public boolean isHomeGdtAdShown(Context context) {
        boolean key = false;
        key = FileStorage.getBoolean(context, "is_home_show_gdt_ad_", key);
        return key;
    }

    /**
     * 首页展现淘宝广告
     */
    public boolean isHomeTaobaoAdShown(Context context) {
        boolean key = false;
        key = FileStorage.getBoolean(context, "is_home_show_taobao_ad_", key);
        return key;
    }

    public void set360AdPosition(Context context, int pos) {
        FileStorage.putInt("360ad_position",
                pos, context);
    }

    public void setGdtPosition(Context context, int pos) {
        FileStorage.putInt("gdt_position",
                pos, context);
    }

    public void setHome360AdShown(Context context, boolean isShown) {
        FileStorage.putBoolean(context, "is_home_show_360_ad_", isShown);
    }

    public void setHomeGdtAdShown(Context context, boolean isShown) {
        FileStorage.putBoolean(context, "is_home_show_gdt_ad_", isShown);
    }

    public void setHomeTaobaoAdShown(Context context, boolean isShown) {
        FileStorage.putBoolean(context, "is_home_show_taobao_ad_", isShown);
    }

    public void setTaobaoPosition(Context context, int pos) {
        FileStorage.putInt("taobao_position",
                pos, context);
    }

    public void setTaobaoTitle(Context context, String title) {
        FileStorage.putString("taobao_title", title, context);
    }

    private void setTencentAdDoor(Context context, boolean isOpen) {
        FileStorage.putBoolean(context, "tencent_ad_door", isOpen);
    }

    private void setJumpOutDoor(Context context, boolean isOpen) {
        FileStorage.putBoolean(context, "jump_out_door", isOpen);
    }

    /**
     * Writes both position and title only when "data" is present. optInt and optString give 0 and
     * an empty string for missing fields, so a partial payload overwrites the stored values with
     * those. isopen has no effect on this key.
     */
    private void handleTaobaoAdConfig(Context mContext, JSONObject obj, boolean isopen) {
        try {
            if (obj.has("data")) {
                JSONObject json = obj.getJSONObject("data");
                int pos = json.optInt("pos");
                String title = json.optString("title");
                setTaobaoPosition(mContext, pos);
                setTaobaoTitle(mContext, title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getJSONObject throws when "data" is absent, and the outer catch then skips setJumpOutDoor.
     * The open flag is therefore stored only when the payload carries a data object.
     */
    private void handleAdJumpOutTime(Context mContext, JSONObject obj, boolean isopen) {
        try {
            JSONObject json = obj.getJSONObject("data");
            String timeText = json.optString("time");

            if (StringUtils.isEmpty(timeText)) {
                timeText = "0";
            }
            try {
                long time = Long.parseLong(timeText);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            setJumpOutDoor(mContext, isopen);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The shown flag is written before the data check, so a switch without "data" still updates
     * visibility but keeps the previous position. A data object without "pos" stores 0.
     */
    private void handle360AdConfig(Context mContext, JSONObject obj, boolean isopen) {
        try {
            setHome360AdShown(mContext, isopen);
            if (obj.has("data")) {
                JSONObject json = obj.getJSONObject("data");
                int pos = json.optInt("pos");
                set360AdPosition(mContext, pos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows handle360AdConfig: the shown flag is stored first, then the position only when
     * "data" exists.
     */
    private void handleGdtAdConfig(Context mContext, JSONObject obj, boolean isopen) {
        try {
            setHomeGdtAdShown(mContext, isopen);
            if (obj.has("data")) {
                JSONObject json = obj.getJSONObject("data");
                int pos = json.optInt("pos");
                setGdtPosition(mContext, pos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
