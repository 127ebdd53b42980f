/*
 * Callback handed to the adapter, carrying a user id and its new follow value.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.dailyRecommend;

public interface FollowCallback {
    void onFollowChanged(long uid, int isFollow);
}
