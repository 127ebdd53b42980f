/*
 * Task queued through TaskGroupHelper after one image upload fails. onExcute asks the chat
 * controller to update the message's send status with status 2 and notify. onFinish clears that
 * file's progress display, scrolls down, drops the pending entry for the path and advances the
 * shared upload queue.
 */
package com.oblatia.message.ui.chat;

import com.oblatia.message.model.ChatModel;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

class ChatActivity$ImageUploadCallback$UploadFailTask implements TaskGroupHelper.TaskCallback {
    ChatModel chatModel;
    String filePath;
    final ChatActivity$ImageUploadCallback uploadCallback;

    ChatActivity$ImageUploadCallback$UploadFailTask(ChatActivity$ImageUploadCallback imageUploadCallback, ChatModel chatModel, String filePath) {
        uploadCallback = imageUploadCallback;
        this.chatModel = chatModel;
        this.filePath = filePath;
    }

    @Override
    public Object onExcute() {
        uploadCallback.chatActivity.chatManager.updateSendStatusAndNotify(uploadCallback.chatActivity.sessionKey, chatModel, 2, null);
        return null;
    }

    @Override
    public void onFinish(Object result) {
        uploadCallback.chatActivity.chatAdapter.updateUploadProgress(filePath, -1);
        uploadCallback.chatActivity.scrollToBottom();
        ChatController.getInstance().removeChatModel(filePath);
        // Removes index 0 because uploads run one at a time from the head of the list. With three
        // paths, each failure or success pops one entry and restarts uploadImages on the new head.
        uploadCallback.list.remove(0);
        if (uploadCallback.list.size() > 0) {
            uploadCallback.chatActivity.uploadImages(uploadCallback.list);
        }
    }

}
