/*
 * Classifies a CRModel by its source string and source_type through static checks, alongside
 * constants naming source identifiers, source-name patterns with optional trailing digits,
 * mediation adapter class names and integer aggregation ids. Most placement-specific methods share
 * one rule: a blank source gives false, otherwise the result is isAPISource, which is true only
 * when source_type is 1. The video and brand checks instead compare source against the exact MYE
 * and MYAD values.
 */
package com.quavolix.crsdk.model;

import android.text.TextUtils;

import com.quavolix.crsdk.util.UrlUtil;
import com.oblatia.app.common.util.StringUtil;

public class CRSource {

    public static final String GOOGLE_ADMOD = "admob";
    /**
     * Matches the base name followed by any number of digits, so "tencent" and "tencent2" both
     * match; the other _REGEX constants have the same form.
     */
    public static final String TENCENT_REGEX = "tencent\\d*";
    public static final String OPPO_REGEX = "oppo\\d*";
    public static final String HUAWEI_REGEX = "huawei\\d*";
    public static final String PANGOLIN = "hp_pangle";  //pangolin


    public static final String MYAD = "myad";
    public static final String MYE = "mye";
    public static final String FACEBOOK = "facebook";
    public static final String MINTEGRAL = "mintegral";
    public static final String INMOBI_REGEX = "inmobi\\d*";
    public static final String MINTEGRAL_ADAPTER = "com.google.ads.mediation.mintegral.MintegralMediationAdapter";
    public static final String ADMOB_ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter";
    public static final String TOPON = "topon_sdk";
    /**
     * Holds the same string as PANGOLIN, so comparisons against either constant behave
     * identically.
     */
    public static final String PANGLE = "hp_pangle";
    public static final String ADX = "adx_quavolix";
    public static final String GOOGLE_ADMOD_AGGREGATION = "admob_aggregation";  //admob聚合
    public static final String PANGLE_AGGREGATION = "pangle_aggregation";
    public static final String TOP_ON_AGGREGATION = "topon_aggregation";
    public static final int TOP_AGGREGATION_ADMOB_2 = 48;
    public static final int TOP_AGGREGATION_ADMOB = 2;
    public static final int TOP_AGGREGATION_FACEBOOK = 1;
    public static final int TOP_AGGREGATION_MINTEGRAL = 6;
    public static final int TOP_AGGREGATION_PANGLE = 50;
    public static final int TOP_AGGREGATION_ADX = 66;

    public static boolean isSDKSource(String source) {
        return false;
    }

    /**
     * 是否广告视频 mye-视频广告
     */
    public static boolean isMyeVideo(CRModel model) {
        // Null-safe: a null model or an empty source gives false before the equality test.
        if(model != null) {
            if(TextUtils.isEmpty(model.source)) {
                return false;
            }
            return model.source.equals(MYE);
        }
        return false;
    }

    public static boolean isBrandVideo(CRModel model) {
        // Unlike isMyeVideo, model must be non-null here, because source is read without a check.
        if(TextUtils.isEmpty(model.source)) {
            return false;
        }
        return model.source.equals(MYAD);
    }

    /**
     * 是否需要进入聚合视频
     */
    public static boolean isNeedVideoMix(CRModel model) {
        if(model == null ) return false;
        // The result depends only on scheme_uri as judged by UrlUtil.isWebProtocol; source is not
        // consulted.
        if(UrlUtil.isWebProtocol(model.scheme_uri)){
            return true;
        }

        return false;
    }

    public static boolean isGoogleAdMod(CRModel crModel) {
        // Uses literals equal to GOOGLE_ADMOD and GOOGLE_ADMOD_AGGREGATION, so either source value
        // gives true; a null model gives false.
        return crModel != null && ("admob".equals(crModel.source)|| "admob_aggregation".equals(crModel.source));
    }

    public static boolean isCheckClickOnceSource(CRModel model) {
        if (TextUtils.isEmpty(model.source)) {
            return false;
        }
        // Compares exact names rather than INMOBI_REGEX, so "inmobi2" gives false even with
        // source_type 1.
        if (model.source_type == 1
                && (model.source.equals("inmobi") || model.source.equals("inmobivideo"))) {
            return true;
        }
        return false;
    }

    public static boolean isTopOn(CRModel crModel) {
        return crModel != null && TOP_ON_AGGREGATION.equals(crModel.source);
    }

    public static boolean isAPISource(CRModel model) {
        if (model != null) {
            // Does not look at source at all; a null model gives false.
            if (model.source_type == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否为视频广告
     */
    public static boolean isVideoSource(CRModel model) {
        if (TextUtils.isEmpty(model.source)) {
            return false;
        }
        // Union of the MYE and MYAD checks; model must be non-null.
        return model.source.equals(MYE) || model.source.equals(MYAD);
    }

    public static boolean isPregnancyHomeItemSDKSource(CRModel model) {
        // model must be non-null; this and the following placement checks have identical bodies,
        // so a change to the rule has to be repeated in each.
        if (StringUtil.isBlank(model.source)) {
            return false;
        }
        return isAPISource(model);
    }

    public static boolean isPregnancyHomeTopicItemSDKSource(CRModel model) {
        if (StringUtil.isBlank(model.source)) {
            return false;
        }
        return isAPISource(model);
    }

    public static boolean isPregnancyTodayItemSDKSource(CRModel model) {
        if (StringUtil.isBlank(model.source)) {
            return false;
        }
        return isAPISource(model);
    }

    public static boolean isOpenScreenSDKSource(CRModel model) {
        // Uses TextUtils.isEmpty where its neighbours use StringUtil.isBlank; with a non-empty
        // source it likewise returns isAPISource.
        if (TextUtils.isEmpty(model.source)) {
            return false;
        }
        return isAPISource(model);
    }


    public static boolean isTorreVelBannerItemSDKSource(CRModel model) {
        if (StringUtil.isBlank(model.source)) {
            return false;
        }
        return isAPISource(model);
    }

    public static boolean isTorreVelItemSDKSource(CRModel model) {
        if (StringUtil.isBlank(model.source)) {
            return false;
        }
        return isAPISource(model);
    }


    public static boolean isNewsDetailHeaderSDKSource(CRModel model) {
        if (StringUtil.isBlank(model.source)) {
            return false;
        }
        return isAPISource(model);
    }

    public static boolean isNewsDetailItemSDKSource(CRModel model) {
        if (StringUtil.isBlank(model.source)) {
            return false;
        }
        return isAPISource(model);
    }


    public static boolean isTopicBannerItemSDKSource(CRModel model) {
        if (StringUtil.isBlank(model.source)) {
            return false;
        }
        return isAPISource(model);
    }

    public static boolean isHomeItemSDKSource(CRModel model) {
        if (StringUtil.isBlank(model.source)) {
            return false;
        }
        return isAPISource(model);
    }

    public static boolean isTopicItemSDKSource(CRModel model) {
        if (StringUtil.isBlank(model.source)) {
            return false;
        }
        return isAPISource(model);
    }

    public static boolean isTopicDetailHeaderSDKSource(CRModel model) {
        if (StringUtil.isBlank(model.source)) {
            return false;
        }
        return isAPISource(model);
    }


    public static boolean isTopicDetailItemSDKSource(CRModel model) {
        if (StringUtil.isBlank(model.source)) {
            return false;
        }
        return isAPISource(model);
    }

}
