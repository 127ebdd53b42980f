package com.velmefen.seeyou.ui.activity.meiyouaccounts.event;

import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.MyFollowModel;

/**
 * Posted when an account has been unfollowed, so the follow list can drop its row.
 */
public class RemoveFollowEvent {
    public MyFollowModel model;

    public RemoveFollowEvent(MyFollowModel model) {
        this.model = model;
    }
}
