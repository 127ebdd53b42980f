/*
 * Opens the adapter's image preview over its whole message list, starting from the row position
 * captured when this listener was created for that row.
 */
package com.oblatia.message.ui.chat.cosmetology;

import android.view.View;

 class PreviewClickListener implements View.OnClickListener {
    final YiMeiChatAdapter adapter;
    final int position;

    PreviewClickListener(YiMeiChatAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.previewImages(adapter.messages, position);
    }
}
