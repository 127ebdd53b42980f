/*
 * Follow listener given to the personal page for one famous-person row. When the follow status
 * changes, it stores the status in that row's model, updates the cached famous-person list and
 * redraws the fragment's adapter.
 */
package com.velmefen.seeyou.ui.activity.friend;

import com.velmefen.seeyou.ui.activity.friend.model.AddFriendModel;
import com.oblatia.framework.ui.listener.FollowListener;

import friendcache.FriendCacheManager;

class FamousPersonFollowCallback implements FollowListener {
    final AddFriendModel model;
    final FamousPersonItemClickListener listener;

    FamousPersonFollowCallback(FamousPersonItemClickListener listener, AddFriendModel model) {
        this.listener = listener;
        this.model = model;
    }

    @Override
    public void OnFollow(int followStatus) {
        // Set first, because both the cache update and the redraw read this model.
        model.followStatus = followStatus;
        FriendCacheManager.getInstance(listener.fragment.activity).updateCachedItem(model, "friend_famous_person_file");
        listener.fragment.adapter.notifyDataSetChanged();
    }
}
