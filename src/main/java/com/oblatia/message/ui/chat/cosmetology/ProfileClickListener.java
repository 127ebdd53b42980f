package com.oblatia.message.ui.chat.cosmetology;

import android.view.View;

import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.message.ui.chat.ChatSetActivity;

/**
 * Hides the blacklist tip first. Type 2 chats open the settings with hospitalId and isDoctor;
 * other types use the plain overload.
 */
class ProfileClickListener implements View.OnClickListener {
    private final YiMeiChatActivity activity;

    ProfileClickListener(YiMeiChatActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        StatisticsManager.onEvent(activity.getApplicationContext(), "sl-sz");
        activity.hideRecordView();
        if (activity.chatType == 2) {
            ChatSetActivity.enterDetail(activity, activity.userId, activity.userName, true, activity.hospitalId, activity.isDoctor);
            return;
        }
        ChatSetActivity.enterDetail(activity, activity.userId, activity.userName);
    }
}
