/*
 * Static helpers that pick ad position IDs and request flags for the home news feed and the
 * pregnancy page from a view type and a LamaParam. A shared private check puts plan B, plan C and
 * page id 2 into one group. The news methods also switch to the FEEDS_SEE_TO_SEE family when
 * FrameworkClient reports mode 3. The pregnancy page, module, beside and suggestion getters return
 * fixed constants whatever their inputs, and only the banner getter varies.
 */
package com.quavolix.crsdk.wallet.quavolix;

import com.quavolix.crsdk.delegate.home.NewsHomeViewType;
import com.quavolix.crsdk.model.SyberoPlan;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.LamaParam;
import com.quavolix.crsdk.model.LamaPlan;
import com.quavolix.crsdk.wallet.ybb.PregnancyHomeViewType;

import app.FrameworkClient;

public class MotherReqTools {
    /**
     * Sets the homefeed flag for a new view type and the lama-feed flag for the plan B/C group,
     * and both can be set on one builder. If any argument is null, it returns without touching the
     * builder.
     */
    public static void buildNewsCustomFlag(CRBaseReqInfo.Builder builder, NewsHomeViewType newsHomeViewType, LamaParam paramModel) {
        if (builder == null || newsHomeViewType == null || paramModel == null) return;
        if (NewsHomeViewType.isNewType(newsHomeViewType))
            builder.withHomefeed_ads_toB(true);
        if (isPlanBorC(paramModel))
            builder.withLamafeed_ads_toB(true);
    }

    /**
     * Returns the same plan-B constant for any arguments, nulls included.
     */
    public static CR_ID getPregnancyPageId(PregnancyHomeViewType newsHomeViewType, LamaParam paramModel) {
        return CR_ID.PREGNANCY_HOME_PLAN_B;
    }

    public static CR_ID getPregnancyModulePosId(PregnancyHomeViewType ybbPregnantModel, LamaParam paramModel) {
        return CR_ID.PREGNANCY_HOME_PLAN_B;

    }

    public static CR_ID getPregnancyBesidePosId(PregnancyHomeViewType ybbPregnantModel, LamaParam paramModel) {
        return CR_ID.PREGNANCY_HOME_PLAN_B_BESIDE;
    }

    public static CR_ID getPregnancySuggestPosId(PregnancyHomeViewType pregnantModel, LamaParam paramModel) {
        return CR_ID.PREGNANCY_HOME_PLAN_B_TODAY_SUGGESTION;
    }

    /**
     * A null param falls through to LAMA_BANNER, because isPlanBorC returns false for null.
     */
    public static CR_ID getPregnancyBannerPosId(LamaParam paramModel) {
        if (isPlanBorC(paramModel))
            return CR_ID.PREGNANCY_HOME_PLAN_B_BANNER;
        return CR_ID.LAMA_BANNER;
    }

    private static boolean isPlanBorC(LamaParam paramModel) {
        if (paramModel == null) return false;
        // Page id 2 counts on its own, so a param with a plan other than B or C but page id 2
        // still returns true.
        return paramModel.getPlan() == LamaPlan.B || paramModel.getLamaPageId() == 2
                || paramModel.getPlan() == LamaPlan.C;
    }

    /**
     * 获取首页posid
     */
    public static CR_ID getNewsPageId(NewsHomeViewType newsHomeViewType, SyberoPlan syberoPlan, LamaParam paramModel) {
        // Mode 3 is tested first, so in that mode the param is never inspected.
        int mode = FrameworkClient.getInstance().getMode();
        if (mode == 3)
            return CR_ID.FEEDS_SEE_TO_SEE;
        if (isPlanBorC(paramModel))
            return CR_ID.FEEDS_SEE_TO_SEE;
        return CR_ID.HOME;
    }

    /**
     * 获取首页关注posid
     */
    public static CR_ID getNewsFollowPosId(NewsHomeViewType newsHomeViewType, SyberoPlan syberoPlan, LamaParam newsLama) {
        boolean isNewType = NewsHomeViewType.isNewType(newsHomeViewType);
        // The mode/plan test picks the ID family and isNewType picks the variant inside it, which
        // gives four possible results. For example, mode 3 with a view type that is not new yields
        // FEEDS_SEE_TO_SEE_NEW_HOT_FOLLOW.
        if (FrameworkClient.getInstance().getMode() == 3 || isPlanBorC(newsLama)) {
            return isNewType ? CR_ID.FEEDS_SEE_TO_SEE_LAMA_LESS_THAN_6MONTHS_ROUND_FOLLOW : CR_ID.FEEDS_SEE_TO_SEE_NEW_HOT_FOLLOW;
        }
        return isNewType ? CR_ID.HOME_ITEM_FOLLOW_NEW : CR_ID.HOME_ITEM_FOLLOW;
    }

    public static CR_ID getNewsFixedPosId(NewsHomeViewType newsHomeViewType, SyberoPlan syberoPlan, LamaParam paramModel) {
        boolean isNewType = NewsHomeViewType.isNewType(newsHomeViewType);
        if (FrameworkClient.getInstance().getMode() == 3 || isPlanBorC(paramModel)) {
            return isNewType ? CR_ID.FEEDS_SEE_TO_SEE_LAMA_LESS_THAN_6MONTHS_ROUND : CR_ID.FEEDS_SEE_TO_SEE_NEW_HOT;
        }
        // Outside the mode-3/plan group, a view type that is not new falls back to HOME, the same
        // ID getNewsPageId returns there.
        return isNewType ? CR_ID.HOME_ITEM_NEW : CR_ID.HOME;
    }
}
