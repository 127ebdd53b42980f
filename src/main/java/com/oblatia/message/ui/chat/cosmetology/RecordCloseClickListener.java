/*
 * Hides the blacklist tip panel when that panel itself is tapped; showBlacklistTip installs it.
 */
package com.oblatia.message.ui.chat.cosmetology;

import android.view.View;

class RecordCloseClickListener implements View.OnClickListener {
    private final YiMeiChatActivity activity;

    RecordCloseClickListener(YiMeiChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hideRecordView();
    }
}
