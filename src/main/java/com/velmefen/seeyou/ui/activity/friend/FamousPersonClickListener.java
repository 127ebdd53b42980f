/*
 * Click handler that asks the famous-person friend fragment to load its friends again, passing
 * true to loadFriends.
 */
package com.velmefen.seeyou.ui.activity.friend;

import android.view.View;

class FamousPersonClickListener implements View.OnClickListener {

    final FamousPersonFriendFragment fragment;

    FamousPersonClickListener(FamousPersonFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadFriends(true);
    }
}
