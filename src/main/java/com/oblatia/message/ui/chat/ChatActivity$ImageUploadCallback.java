/*
 * Receives upload events for the file at the head of a queue of pending images and keeps the queue
 * moving. Progress goes to the chat controller. On success, the pending message found by source
 * path takes the upload's tag as its url, is sent with sendWithCallbackAndFlag and is dropped from
 * the pending map. On failure, a size-limit message may be toasted, and UploadFailTask updates the
 * message's send status. Either outcome removes the head and calls uploadImages again while
 * entries remain, so images upload strictly one after another.
 */
package com.oblatia.message.ui.chat;

import com.oblatia.framework.imageuploader.UploadCallback;
import com.oblatia.framework.imageuploader.result.ImageUploaderResult;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.message.model.ChatModel;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import app.AppContextHolder;

import java.util.List;

class ChatActivity$ImageUploadCallback implements UploadCallback {
    /**
     * Shared with ChatActivity.uploadImages and UploadFailTask; index 0 is the file currently
     * being uploaded.
     */
    List list;
    final ChatActivity chatActivity;

    ChatActivity$ImageUploadCallback(ChatActivity chatActivity, List list) {
        this.chatActivity = chatActivity;
        this.list = list;
    }

    @Override
    public void onProcess(String filePath, int progress) {
        Logger2.info("ChatActivityxxxx", "file upload progress:" + progress + ";filePath:" + filePath);
        chatActivity.chatManager.updateUploadProgress(chatActivity.chatModels, filePath, progress, new ChatActivity$ImageUploadCallback$UploadProgressCallback(this, filePath, progress));
    }

    @Override
    public void onSuccess(ImageUploaderResult imageUploaderResult) {
        try {
            String path = imageUploaderResult.getSourceUrl();
            // A result whose path is no longer in the pending map is ignored, and in that case the
            // queue is not advanced.
            if (ChatController.getInstance().containsChatModel(path)) {
                ChatModel chatModel = ChatController.getInstance().getChatModel(path);
                Logger2.info("ChatActivityxxxx", "chat sn send upLoadSuccess:" + chatModel.sn + ";path:" + path);
                chatModel.url = imageUploaderResult.getTag();
                ChatController.getInstance().sendWithCallbackAndFlag(chatModel, true, null);
                ChatController.getInstance().removeChatModel(path);
                list.remove(0);
                if (list.size() > 0) {
                    chatActivity.uploadImages(list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(ImageUploaderResult imageUploaderResult) {
        try {
            final String path = imageUploaderResult.getSourceUrl();
            Logger2.info("ChatActivityxxxx", "chat sn send upLoadFail:path:" + path);
            String msg = imageUploaderResult.getThumbnailUrl();
            if (StringUtils.isNotNull(msg)) {
                // Only failure text containing this fixed size-limit phrase is shown as a toast;
                // any other text is dropped.
                if (msg.contains("图片大小须不超过")) {
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), msg);
                }
            }
            if (ChatController.getInstance().containsChatModel(path)) {
                final ChatModel chatModel = ChatController.getInstance().getChatModel(path);
                Logger2.info("ChatActivityxxxx", "chat sn send upLoadFail:" + chatModel.sn + ";path:" + path);
                TaskGroupHelper.addTask(AppContextHolder.getContext(), new ChatActivity$ImageUploadCallback$UploadFailTask(this, chatModel, path));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
