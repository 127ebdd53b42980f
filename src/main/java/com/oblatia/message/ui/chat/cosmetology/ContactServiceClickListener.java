/*
 * Handles a tap on a sent message's failure marker. It records a statistics event with the
 * adapter's application context, then opens the adapter's resend confirmation dialog for the
 * message captured at construction.
 */
package com.oblatia.message.ui.chat.cosmetology;

import android.view.View;

import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.message.model.ChatModel;

 class ContactServiceClickListener implements View.OnClickListener {
    final YiMeiChatAdapter adapter;
    final ChatModel model;

    ContactServiceClickListener(YiMeiChatAdapter adapter, ChatModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        StatisticsManager.onEvent(adapter.activity.getApplicationContext(), "sl-cxfs");
        adapter.showResendDialog(adapter.activity, model);
    }
}
