package com.oblatia.app.common.share;

import android.content.res.Resources;

import com.oblatia.framework.share.R;

/**
 * How the share panels of this app look: the dialog and item layouts, the gap between items
 * (16dp), and the app's share options (Weibo and indirect sharing are off; the divider keeps its
 * default colour).
 */
public class ShareConfig {

    private static final int ITEM_SPACING_DP = 16;

    public static int getShareDialogLayout() {
        return R.layout.layout_share_dialog;
    }

    public static int getShareItemLayout() {
        return R.layout.layout_share_item;
    }

    public static int getItemLayoutId() {
        return R.layout.layout_share_item;
    }

    /** The gap after each share item, in px. */
    public static int getShareItemMargin() {
        return getItemSpacing();
    }

    /** The gap between share items, in px. */
    public static int getItemSpacing() {
        return Math.round(ITEM_SPACING_DP * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Items are laid out with the fixed gap rather than spread over the width. */
    public static boolean useFixedSpacing() {
        return false;
    }

    public static boolean useBlackEDivider() {
        return false;
    }

    public static boolean forceBlackEDivider() {
        return false;
    }

    public static boolean useBlackEnDivider() {
        return false;
    }

    public static boolean isSinaEnabled() {
        return false;
    }

    public static boolean isIndirectShare() {
        return false;
    }
}
