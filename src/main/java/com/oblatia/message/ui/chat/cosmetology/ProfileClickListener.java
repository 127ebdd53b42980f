package com.oblatia.message.ui.chat.cosmetology;

import android.view.View;

import com.oblatia.dilutions.Router;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.message.model.ChatModel;
import com.oblatia.message.ui.chat.ChatSetActivity;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

/**
 * Made with the activity (title bar): hides the blacklist tip first. Type 2 chats open the
 * settings with hospitalId and isDoctor; other types use the plain overload.
 * Made with the adapter (a row's avatar): received rows in chat mode 2, or with chat_type 2, open
 * the hospital page. The page is chosen by hospitalId (idType 0) when that is set, and by the
 * sender id (idType 1) otherwise. Every other click opens the sender's homepage. The route
 * parameters are JSON encoded in Base64.
 */
class ProfileClickListener implements View.OnClickListener {
    private final YiMeiChatActivity activity;
    final YiMeiChatAdapter adapter;
    final int position;
    final ChatModel model;

    ProfileClickListener(YiMeiChatActivity activity) {
        this.activity = activity;
        this.adapter = null;
        this.position = -1;
        this.model = null;
    }

    ProfileClickListener(YiMeiChatAdapter adapter, int position, ChatModel model) {
        this.activity = null;
        this.adapter = adapter;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        if (adapter != null) {
            onRowClick();
            return;
        }
        StatisticsManager.onEvent(activity.getApplicationContext(), "sl-sz");
        activity.hideRecordView();
        if (activity.chatType == 2) {
            ChatSetActivity.enterDetail(activity, activity.userId, activity.userName, true, activity.hospitalId, activity.isDoctor);
            return;
        }
        ChatSetActivity.enterDetail(activity, activity.userId, activity.userName);
    }

    private void onRowClick() {
        try {
            // The value 1 is the adapter's VIEW_TYPE_RECEIVE.
            if (adapter.getItemViewType(position) == 1) {
                if (adapter.chatMode == 2 || model.chat_type == 2) {
                    JSONObject json = new JSONObject();
                    if (adapter.hospitalId > 0) {
                        json.put("id", adapter.hospitalId);
                        json.put("idType", 0);
                    } else {
                        json.put("id", StringUtils.toInt(model.msg_from));
                        json.put("idType", 1);
                    }
                    String uri = "oblatia:///cosmetology/hospital?params=" + new String(Base64Util2.encode(json.toString().getBytes()));
                    Router.getInstance().open(uri);
                    return;
                }
            }

            JSONObject json = new JSONObject();
            json.put("userId", StringUtils.toInt(model.msg_from));
            String uri = "oblatia:///personal/homepage?params=" + new String(Base64Util2.encode(json.toString().getBytes()));
            Router.getInstance().open(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
