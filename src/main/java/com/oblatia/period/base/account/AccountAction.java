package com.oblatia.period.base.account;

import com.oblatia.period.base.R;

/**
 * The kinds of account a user can be (the server's user_type is the ordinal), and the "V" badge
 * shown on verified and vip avatars: blue for verified accounts, yellow for vips.
 */
public enum AccountAction {
    NORMAL_ACCOUNT,
    OBLATIA_ACCOUNT,
    BRAND_ACCOUNT,
    EXPERT_ACCOUNT;

    public int getAccountType() {
        return ordinal();
    }

    private static boolean isVerified(int userType) {
        return userType == OBLATIA_ACCOUNT.ordinal() || userType == BRAND_ACCOUNT.ordinal()
                || userType == EXPERT_ACCOUNT.ordinal();
    }

    /** A badge shows for verified accounts, media vips and vips. */
    public static boolean isShowV(int userType, int isMpVip, int isVip) {
        return isVerified(userType) || isMpVip > 0 || isVip > 0;
    }

    /** Models that keep is_mp_vip as a boolean. */
    public static boolean isShowV(int userType, boolean isMpVip, int isVip) {
        return isShowV(userType, isMpVip ? 1 : 0, isVip);
    }

    public static int getShowVIconSize14(int userType, boolean isMpVip, int isVip) {
        return getShowVIconSize14(userType, isMpVip ? 1 : 0, isVip);
    }

    public static int getShowVIconSize12(int userType, int isMpVip, int isVip) {
        return isVerified(userType) || isMpVip > 0 ? R.drawable.account_v_blue : R.drawable.account_v_yellow;
    }

    public static int getShowVIconSize14(int userType, int isMpVip, int isVip) {
        return getShowVIconSize12(userType, isMpVip, isVip);
    }

    /** vipType 2 is the blue badge, any other the yellow one. */
    public static int getShowVIcon(int vipType, boolean big, int size) {
        return vipType == 2 ? R.drawable.account_v_blue : R.drawable.account_v_yellow;
    }

    public static int getShowVIcon(boolean yellow, int imgId) {
        return yellow ? R.drawable.account_v_yellow : R.drawable.account_v_blue;
    }
}
