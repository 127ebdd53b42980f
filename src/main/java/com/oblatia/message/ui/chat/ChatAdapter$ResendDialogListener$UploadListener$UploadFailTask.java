/*
 * Handles a failed image upload as a TaskGroupHelper task. onExcute sets the message's send status
 * to 2 through the chat manager. onFinish clears the row's progress on the UI thread and drops the
 * pending upload entry from ChatController.
 */
package com.oblatia.message.ui.chat;

import com.oblatia.message.model.ChatModel;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

class UploadFailTask implements TaskGroupHelper.TaskCallback {
    final UploadListener uploadListener;
    final ChatModel model;
    final String sourceUrl;

    UploadFailTask(UploadListener uploadListener, ChatModel model, String sourceUrl) {
        this.uploadListener = uploadListener;
        this.model = model;
        this.sourceUrl = sourceUrl;
    }

    @Override
    public Object onExcute() {
        uploadListener.listener.adapter.chatManager.updateSendStatusAndNotify(uploadListener.listener.adapter.sessionId, model, 2, null);
        return null;
    }

    @Override
    public void onFinish(Object object) {
        uploadListener.listener.adapter.activity.runOnUiThread(new RemoveProgressRunnable(this));
        // Removing the entry by sourceUrl makes later upload callbacks for the same path do
        // nothing, because UploadListener checks containsChatModel first.
        ChatController.getInstance().removeChatModel(sourceUrl);
    }
}
