/*
 * Click handler for the retrieval screen's feedback row; each click opens the account-feedback URI
 * through the Router singleton.
 */
package com.velmefen.seeyou.ui.activity.user.retrieve;

import android.view.View;

import com.oblatia.dilutions.Router;

/**
 * 反馈监听器
 */
class RetrieveFeedbackListener implements View.OnClickListener {

    final RetrieveActivity activity;

    RetrieveFeedbackListener(RetrieveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Router
                .getInstance()
                .openUri("oblatia:///find/account/feedback");
    }
}
