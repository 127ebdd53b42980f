/*
 * Cancel listener given to the message dialog that FollowClickListener shows. Its onCancel body is
 * empty, so cancelling that dialog runs no code here.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.search;

import android.content.DialogInterface;

class UnfollowCancelListener implements DialogInterface.OnCancelListener {
    FollowClickListener listener;

    UnfollowCancelListener(FollowClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
