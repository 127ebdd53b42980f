/*
 * Forwards a tap on the title bar's back icon to the activity's handleFinish, which hides the
 * keyboard before finishing.
 */
package com.oblatia.message.ui.chat.cosmetology;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    private final YiMeiChatActivity activity;

    BackClickListener(YiMeiChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.handleFinish();
    }
}
