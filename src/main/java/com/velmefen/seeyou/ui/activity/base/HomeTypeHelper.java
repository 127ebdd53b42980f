/*
 * Holds shared integer codes and string tag keys for the home screen, plus two static helpers that
 * need no instance. getHomeTypeTitle turns a home type code from 1 to 6 into a localized string
 * through DynamicLangController. isDisplayableTalk decides from a TalkModel's recommendation type
 * whether the item is shown in the feed.
 */
package com.velmefen.seeyou.ui.activity.base;

import com.quavolix.circle.R;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

public class HomeTypeHelper {
    /**
     * Codes here are not unique: TYPE_A, TYPE_B, TYPE_F, TYPE_H, TYPE_J and TYPE_L are all 1, so a
     * received value cannot tell which of these constants the sender used.
     */
    public static final int TYPE_A = 1;
    public static final int TYPE_A0 = 5;
    public static final int TYPE_B = 1;
    public static final int TYPE_B0 = 10;
    public static final int TYPE_C = 2;
    private static final int TYPE_C0 = 1;
    public static final int TYPE_D = 3;
    private static final int TYPE_D0 = 2;
    public static final int TYPE_E = 0;
    private static final int TYPE_E0 = 3;
    public static final int TYPE_F = 1;
    private static final int TYPE_F0 = 4;
    public static final int TYPE_G = 0;
    private static final int TYPE_G0 = 5;
    public static final int TYPE_H = 1;
    private static final int TYPE_H0 = 6;
    public static final int TYPE_I = 0;
    /**
     * Tag keys are compared by their literal text, so the string value matters and the constant
     * name does not.
     */
    public static final String NEWS_NOVEL_RN_INFO_URI_KEY = "URI_KEY_NEWS_NOVEL_RN_INFO";
    public static final int TYPE_J = 1;
    public static final String NEWS_HOME_VIDEO_FEEDS_TAG_KEY = "NEWS_HOME_VIDEO_FEEDS_KEY_TAG";
    public static final int TYPE_K = 2;
    public static final String NEWS_HOME_FEEDS_TAG_KEY = "NEWS_HOME_FEEDS_KEY_TAG";
    public static final int TYPE_L = 1;
    public static final String NEWS_VIDEO_DETAIL_TAG_KEY = "NEWS_VIDEO_DETAIL_KEY_TAG";
    public static final int TYPE_M = 32;
    public static final String NEWS_VIDEO_DETAIL_FROM_VIDEOFEEDS_TAG_KEY = "NEWS_VIDEO_DETAIL_KEY_TAG_FROM_VIDEOFEEDS";
    public static final int TYPE_N = 51;
    public static final String NEWS_VIDEO_DETAIL_FROM_HOMEFEEDS_TAG_KEY = "NEWS_VIDEO_DETAIL_KEY_TAG_FROM_HOMEFEEDS";
    public static final int TYPE_O = 40;
    public static final int TYPE_P = 4;
    public static final int TYPE_Q = 27;
    public static final int TYPE_R = 0;
    public static final int TYPE_S = 22;
    public static final int TYPE_T = 6;
    public static final int TYPE_U = 2;
    public static final int TYPE_V = 3;
    public static final int TYPE_W = 4;
    public static final int TYPE_X = 6;
    public static final int TYPE_Y = 7;
    public static final int TYPE_Z = 0;
    /**
     * KIND constants come in pairs such as KIND_C and KIND_C0, and values repeat across pairs; for
     * example KIND_T and KIND_V are both 26, and KIND_A, KIND_U and KIND_W are all 1.
     */
    public static final int KIND_A = 1;
    public static final int KIND_A0 = 1;
    public static final int KIND_B = 2;
    public static final int KIND_B0 = 2;
    public static final int KIND_C = 5;
    public static final int KIND_C0 = 3;
    public static final int KIND_D = 6;
    public static final int KIND_D0 = 4;
    public static final int KIND_E = 7;
    public static final int KIND_E0 = 5;
    public static final int KIND_F = 8;
    public static final int KIND_F0 = 6;
    public static final int KIND_G = 9;
    public static final int KIND_G0 = 7;
    public static final int KIND_H = 11;
    public static final int KIND_H0 = 8;
    public static final int KIND_I = 12;
    public static final int KIND_I0 = 9;
    public static final int KIND_J = 13;
    public static final int KIND_J0 = 10;
    public static final int KIND_K = 15;
    public static final int KIND_K0 = 11;
    public static final int KIND_L = 16;
    public static final int KIND_L0 = 12;
    public static final int KIND_M = 17;
    public static final int KIND_M0 = 13;
    public static final int KIND_N = 18;
    public static final int KIND_N0 = 14;
    public static final int KIND_O = 19;
    public static final int KIND_O0 = 15;
    public static final int KIND_P = 20;
    public static final int KIND_P0 = 16;
    public static final int KIND_Q = 23;
    public static final int KIND_Q0 = 17;
    public static final int KIND_R = 22;
    public static final int KIND_R0 = 18;
    public static final int KIND_S = 24;
    public static final int KIND_S0 = 1;
    public static final int KIND_T = 26;
    public static final int KIND_T0 = 2;
    public static final int KIND_U = 1;
    public static final int KIND_U0 = 0;
    public static final int KIND_V = 26;
    public static final int KIND_V0 = 1;
    public static final int KIND_W = 1;
    public static final int KIND_W0 = 2;
    public static final int KIND_X = 2;
    public static final int KIND_X0 = 2;
    public static final int KIND_Y = 100;
    public static final int KIND_Y0 = 3;
    public static final int KIND_Z = 0;
    public static final int KIND_Z0 = 4;

    /**
     * Checks the code against 1 to 6 in turn and returns the matching localized resource string.
     * Any other code, such as 0, 7 or a negative number, falls through to an empty string instead
     * of throwing.
     */
    public static String getHomeTypeTitle(int type) {
        if (type == 1)
            return DynamicLangController.getPluginString(R.string.Seeyou_Mine_HomeType_string_1);
        if (type == 2)
            return DynamicLangController.getPluginString(R.string.Seeyou_Mine_HomeType_string_2);
        if (type == 3)
            return DynamicLangController.getPluginString(R.string.Seeyou_Mine_HomeType_string_3);
        if (type == 4)
            return DynamicLangController.getPluginString(R.string.Seeyou_Mine_HomeType_string_4);
        if (type == 5)
            return DynamicLangController.getPluginString(R.string.Seeyou_Mine_HomeType_string_5);
        if (type == 6)
            return DynamicLangController.getPluginString(R.string.Seeyou_Mine_HomeType_string_6);
        return "";
    }

    /**
     * A recommendation type from 1 to 26 decides on its own: it is shown unless it is 3, 4, 10 or
     * 14. Outside that range, including 0, the result comes from isFollowChannelModel(). For
     * example, type 10 gives false, type 7 gives true, and type 30 gives whatever
     * isFollowChannelModel returns. A null model throws NullPointerException on the first field
     * read.
     */
    public static boolean isDisplayableTalk(TalkModel model) {
        boolean isDisplay = true;
        if (model.recomm_type >= 1 && model.recomm_type <= 26) {
            // 这几种推荐类型不展示
            if (model.recomm_type == 3 ||
                    model.recomm_type == 4 ||
                    model.recomm_type == 10 ||
                    model.recomm_type == 14
            ) {
                isDisplay = false;
            }
            // Returning here means an in-range type never consults isFollowChannelModel, even when
            // it is hidden.
            return isDisplay;
        }
        return model.isFollowChannelModel();
    }
}
