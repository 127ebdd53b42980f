/*
 * Receives the follow status reported back from the personal page opened for a row, stores it on
 * that row's model, writes the model into FriendCacheManager's cache under the interest key, and
 * refreshes the fragment's adapter so the row redraws.
 */
package com.velmefen.seeyou.ui.activity.friend;

import com.velmefen.seeyou.ui.activity.friend.model.AddFriendModel;
import com.oblatia.framework.ui.listener.FollowListener;
import friendcache.FriendCacheManager;

class FollowCallback implements FollowListener {
    final ItemClickListener itemListener;
    final AddFriendModel model;

    FollowCallback(ItemClickListener itemClickListener, AddFriendModel addFriendModel) {
        this.itemListener = itemClickListener;
        this.model = addFriendModel;
    }

    @Override
    public void OnFollow(int status) {
        model.followStatus = status;
        FriendCacheManager.getInstance(itemListener.fragment.hostActivity).updateCachedItem(model, "friend_interest_file");
        itemListener.fragment.adapter.notifyDataSetChanged();
    }
}
