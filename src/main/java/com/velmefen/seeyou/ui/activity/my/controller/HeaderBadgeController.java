/*
 * Shows or hides one verification badge at the lower corner of an avatar, shared through a single
 * lazily created instance. Each show call creates the badge only when none exists yet. The badge
 * is then tied to the first avatar view and icon given, and later calls only show it again.
 * hideBadge hides it only while it is shown.
 */
package com.velmefen.seeyou.ui.activity.my.controller;

import android.content.Context;

import com.oblatia.period.base.account.AccountAction;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;

/**
 * 头像右下角的认证标识
 */
public class HeaderBadgeController {
    /**
     * Created on the first show call with the application context, then reused whatever avatar or
     * flags later calls pass.
     */
    private BadgeImageView badgeView;
    private static HeaderBadgeController instance = null;


    public static HeaderBadgeController getInstance() {
        if (instance == null) {
            instance = new HeaderBadgeController();
        }
        return instance;
    }

    public void showVipBadge(Context context, RoundedImageView avatarView, int imgId) {
        if (badgeView == null) {
            // The application context is used so the badge does not hold a reference to the
            // Activity.
            badgeView = new BadgeImageView(context.getApplicationContext(), avatarView);
            badgeView.setBadgePosition(4);
            // The icon depends on the stored yellow VIP flag and imgId, and is set only here when
            // the badge is first built.
            badgeView.setImageResource(AccountAction.getShowVIcon(DataSaverPrefs.getInstance(context.getApplicationContext()).isVipTypeYellow(), imgId));
        }
        badgeView.show();
    }

    public void showBadge(Context context, RoundedImageView avatarView, boolean isBlue, boolean isYellow) {
        if (badgeView == null) {
            badgeView = new BadgeImageView(context.getApplicationContext(), avatarView);
            badgeView.setBadgePosition(4);
            // Blue takes priority over yellow in getVipIconRes, and neither flag gives resource 0.
            badgeView.setImageResource(MyHeaderController.getVipIconRes(isBlue, isYellow));
        }
        badgeView.show();
    }

    public void hideBadge() {
        // Calling this before any show call, or while the badge is already hidden, does nothing.
        if (badgeView != null && badgeView.isShown()) {
            badgeView.hide();
        }
    }
}
