/*
 * Receives a new follow status for one model from the profile screen and writes it onto that
 * model. It then adjusts the shared models_fans list and rewrites the cache file that matches the
 * activity's type, so a later cache-first load shows the same state. Finally it refreshes the
 * adapter and the empty view.
 */
package com.velmefen.seeyou.ui.activity.friend;

import com.velmefen.seeyou.ui.activity.friend.model.AddFriendModel;
import com.oblatia.framework.ui.listener.FollowListener;

import friendcache.FriendCacheManager;

class FansItemFollowListener
        implements FollowListener {
    final FansItemClickListener itemClickListener;
    final AddFriendModel friend;

    FansItemFollowListener(FansItemClickListener itemClickListener, AddFriendModel friend) {
        this.itemClickListener = itemClickListener;
        this.friend = friend;
    }

    @Override
    public void OnFollow(int nFollowStatus) {
        // The model is the same instance held in models_fans, so this changes the displayed row
        // directly.
        friend.followStatus = nFollowStatus;
        // A followers list keeps every entry whatever its status; only the new status is saved to
        // "friend_fans_file".
        if (itemClickListener.fansActivity.type == 1) {//粉丝
            FansActivity activity = itemClickListener.fansActivity;
            FriendCacheManager.getInstance(activity.activity).saveCachedList(activity.models_fans, "friend_fans_file",
                    activity.fuid);
        } else {
            // In a following list, any status other than 1 or 4 removes the entry; for example, 0
            // removes it and 4 keeps it. List.remove(Object) matches by equals.
            if (friend.followStatus != 1 && friend.followStatus != 4) {
                itemClickListener.fansActivity.models_fans.remove(friend);
            }
            FansActivity activity = itemClickListener.fansActivity;
            // Saved after the removal, so the cache holds the trimmed list.
            FriendCacheManager.getInstance(activity.activity).saveCachedList(activity.models_fans, "friend_follow_file",
                    activity.fuid);
        }
        itemClickListener.fansActivity.adapter.notifyDataSetChanged();
        FansActivity activity = itemClickListener.fansActivity;
        // Shows the empty message once the last entry has been removed.
        activity.updateEmptyView(activity.models_fans);
    }
}
