package com.oblatia.yunyu.babyweek.dratevio.helper;

import com.oblatia.pregnancy.plugin.app.AppConfig;

/**
 * The image shown on the shared card.
 */
public class ShareImageHelper {

    /**
     * The configured share image URL, or "" when none is configured.
     */
    public static String getShareImage() {
        return AppConfig.getInstance().getShareImageUrl();
    }
}
