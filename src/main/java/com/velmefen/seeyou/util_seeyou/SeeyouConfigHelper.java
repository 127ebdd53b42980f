package com.velmefen.seeyou.util_seeyou;

import android.content.Context;

import org.json.JSONObject;

import app.AppContextHolder;
import door.DoorStore;

/**
 * Switches and links of the "me" screen and the jumps, read from the server's door config
 * (DoorStore). A switch that is missing keeps its default; a link that is missing is "".
 */
public class SeeyouConfigHelper {

    private static final String KEY_MY_COLLECT = "my_collect";
    private static final String KEY_AUTHOR_PORTAL = "author_portal";
    private static final String KEY_HOMEPAGE = "personal_homepage";
    private static final String KEY_COMMUNITY_RECOMMEND = "community_recommend";
    private static final String KEY_AVATAR_STATUS = "avatar_status";
    private static final String KEY_SKIN_FLUTTER = "skin_flutter";
    private static final String KEY_COMMUNITY_SELECTED = "mine_community_selected";
    private static final String KEY_MINE_ITEM_1055 = "mine_item_1055";
    private static final String KEY_MINE_ITEM_1056 = "mine_item_1056";
    private static final String KEY_MINE_ITEM_1057 = "mine_item_1057";
    private static final String PARAM_URL = "url";
    private static final String PARAM_NEED_LOGIN = "need_login";

    private static Context context() {
        return AppContextHolder.getContext();
    }

    private static String url(String key) {
        JSONObject data = DoorStore.getData(context(), key);
        return data == null ? "" : data.optString(PARAM_URL, "");
    }

    public static boolean isMyCollectCountryMatched() {
        return DoorStore.getStatus(context(), KEY_MY_COLLECT, false);
    }

    public static boolean isAuthorPortalAvailable() {
        return DoorStore.getStatus(context(), KEY_AUTHOR_PORTAL, false);
    }

    public static boolean isHomepageEnabled() {
        return DoorStore.getStatus(context(), KEY_HOMEPAGE, true);
    }

    public static boolean isCommunityRecommendEnabled() {
        return DoorStore.getStatus(context(), KEY_COMMUNITY_RECOMMEND, false);
    }

    public static boolean isAvatarStatusEnabled() {
        return DoorStore.getStatus(context(), KEY_AVATAR_STATUS, true);
    }

    public static boolean isSkinFlutterDisabled() {
        return !DoorStore.getStatus(context(), KEY_SKIN_FLUTTER, true);
    }

    /** Link of the community selection item (2001). */
    public static String a() {
        return url(KEY_COMMUNITY_SELECTED);
    }

    /** Link of the item 1055. */
    public static String b() {
        return url(KEY_MINE_ITEM_1055);
    }

    /** Link of the item 1057. */
    public static String c() {
        return url(KEY_MINE_ITEM_1057);
    }

    /** Whether the item 1057 asks for a login first. */
    public static boolean d() {
        JSONObject data = DoorStore.getData(context(), KEY_MINE_ITEM_1057);
        return data != null && data.optBoolean(PARAM_NEED_LOGIN, false);
    }

    /** Link of the item 1056. */
    public static String e() {
        return url(KEY_MINE_ITEM_1056);
    }
}
