/*
 * Turns the outcome of one image upload into chat state. The local file path in each result is the
 * key into ChatController's pending-model map, and that key finds the message to update. A success
 * stores the returned URL on the message, sends it and drops the map entry. A failure marks the
 * message failed and hides its progress. The two constructors pick batch or single-resend mode,
 * and each callback checks resendListener first to branch. In batch mode each settled upload
 * shifts the shared queue and starts the next, so files go up one after another.
 */
package com.oblatia.message.ui.chat.cosmetology;

import app.AppContextHolder;
import com.oblatia.framework.imageuploader.UploadCallback;
import com.oblatia.framework.imageuploader.result.ImageUploaderResult;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.message.model.ChatModel;
import com.oblatia.message.ui.chat.ChatController;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * Made with the activity, one instance serves a whole batch. pendingList is the queue whose head
 * is the file being uploaded, so each result removes index 0.
 * Made with a ResendDialogListener, it serves the resend of one image from the chat list.
 */
class ImageUploadCallback implements UploadCallback {
    /**
     * Shared with the activity's uploadImages and changed here, so its head must stay the file
     * currently being uploaded.
     */
    final List pendingList;
    final YiMeiChatActivity activity;
    final ResendDialogListener resendListener;

    ImageUploadCallback(YiMeiChatActivity activity, List pendingList) {
        this.activity = activity;
        this.pendingList = pendingList;
        this.resendListener = null;
    }

    /**
     * Resend mode keeps no activity or queue, and the adapter, its session and its message list
     * are reached through the listener.
     */
    ImageUploadCallback(ResendDialogListener resendListener) {
        this.activity = null;
        this.pendingList = null;
        this.resendListener = resendListener;
    }

    @Override
    public void onFail(ImageUploaderResult result) {
        if (resendListener != null) {
            onResendFail(result);
            return;
        }
        try {
            String imagePath = result.getSourceUrl();
            Logger2.info("YiMeiChatActivityxxxx", "chat sn send upLoadFail:path:" + imagePath);
            // In batch mode the error text is read from the download-URL field of the result.
            String tag = result.getDownloadUrl();

            if (StringUtils.isNotEmpty(tag) && tag.contains("图片大小须不超过")) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), tag);
            }
            // Nothing changes unless the path is still registered, and only then does the queue
            // advance. An unregistered path leaves pendingList untouched, and no further upload
            // starts.
            if (ChatController.getInstance().containsChatModel(imagePath)) {
                ChatModel model = ChatController.getInstance()
                        .getChatModel(imagePath);
                Logger2.info("YiMeiChatActivityxxxx", "chat sn send upLoadFail:" + model.sn
                        + ";path:" + imagePath);
                activity.chatManager.updateSendStatusAndNotify(activity.sessionId, model, 2, null);

                // Progress -1 clears this row's progress indicator; UploadFailRunnable applies it
                // on the UI thread.
                activity.runOnUiThread(new UploadFailRunnable(this, imagePath));

                activity.scrollToBottom();
                ChatController.getInstance().removeChatModel(imagePath);
                // The head is dropped before the size check, so a batch of 3 calls uploadImages
                // again with 2 and then 1 pending, and stops once the list is empty.
                pendingList.remove(0);
                if (pendingList.size() > 0) {
                    activity.uploadImages(pendingList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProcess(String currentSourceUrl, int progress) {
        if (resendListener != null) {
            Logger2.info("ChatAdapter", "file upload progress:" + progress + ";filePath:" + currentSourceUrl);
            // In resend mode the progress is written into the adapter's own message list rather
            // than the activity's chatModelList.
            resendListener.adapter.chatManager.updateUploadProgress(resendListener.adapter.messages, currentSourceUrl, progress,
                    new UploadProgressCallback(this, currentSourceUrl, progress));
            return;
        }
        Logger2.info("YiMeiChatActivityxxxx", "file upload progress:" + progress + ";filePath:" + currentSourceUrl);
        activity.chatManager.updateUploadProgress(activity.chatModelList, currentSourceUrl, progress, new UploadProgressCallback(this, currentSourceUrl, progress));
    }

    @Override
    public void onSuccess(ImageUploaderResult result) {
        if (resendListener != null) {
            onResendSuccess(result);
            return;
        }
        try {
            String imagePath = result.getSourceUrl();
            if (ChatController.getInstance().containsChatModel(imagePath)) {
                ChatModel model = ChatController.getInstance()
                        .getChatModel(imagePath);
                Logger2.info("YiMeiChatActivityxxxx", "chat sn send upLoadSuccess:" + model.sn
                        + ";path:" + imagePath);
                // The result tag carries the remote URL, which replaces the file-name based URL
                // set when the message was built.
                model.url = result.getTag();

                // The entry is removed only after sending, so a later result for the same path
                // fails the containsChatModel check and is ignored.
                ChatController.getInstance().sendWithCallbackAndFlag(model, true, null);

                ChatController.getInstance().removeChatModel(imagePath);
                pendingList.remove(0);
                if (pendingList.size() > 0) {
                    activity.uploadImages(pendingList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On failure, the thumbnail-URL field carries error text; a size-limit message from it is
     * shown as a toast. Only paths that ChatController still knows are marked failed (2) and lose
     * their entry. Hiding the progress goes through runOnUiThread because it changes views.
     */
    private void onResendFail(ImageUploaderResult imageUploaderResult) {
        final String filePath = imageUploaderResult.getSourceUrl();
        // 大小超出限制
        String errorText = imageUploaderResult.getThumbnailUrl();
        if (StringUtils.isNotEmpty(errorText) && errorText.contains("图片大小须不超过")) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), errorText);
        }
        if (ChatController.getInstance().containsChatModel(filePath)) {// 更改对应的SN的消息为发送失败。
            ChatModel model = ChatController.getInstance().getChatModel(filePath);
            Logger2.info("ChatAdapter", "chat sn send upLoadFail:" + model.sn + ";path:" + filePath);
            resendListener.adapter.chatManager.updateSendStatusAndNotify(resendListener.adapter.sessionId, model, 2, null);
            resendListener.adapter.activity.runOnUiThread(new RemoveProgressTask(this, filePath));
            ChatController.getInstance().removeChatModel(filePath);
        }
    }

    /**
     * On success the result tag holds the remote URL. It is stored on the model before the
     * message is sent and the path's entry is removed.
     */
    private void onResendSuccess(ImageUploaderResult imageUploaderResult) {
        String filePath = imageUploaderResult.getSourceUrl();
        Logger2.info("ChatAdapter", "chat sn send upLoadSuccess:" + resendListener.model.sn + ":path:" + filePath);
        if (ChatController.getInstance().containsChatModel(filePath)) {// 更改对应的SN的消息为发送成功。
            resendListener.model.url = imageUploaderResult.getTag();
            ChatController.getInstance().sendWithCallbackAndFlag(resendListener.model, true, null);
            ChatController.getInstance().removeChatModel(filePath);
        }
    }
}
