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
 * One instance serves a whole batch. pendingList is the queue whose head is the file being
 * uploaded, so each result removes index 0.
 */
class ImageUploadCallback implements UploadCallback {
    final List pendingList;
    final YiMeiChatActivity activity;

    ImageUploadCallback(YiMeiChatActivity activity, List pendingList) {
        this.activity = activity;
        this.pendingList = pendingList;
    }

    @Override
    public void onFail(ImageUploaderResult result) {
        try {
            String imagePath = result.getSourceUrl();
            Logger2.info("YiMeiChatActivityxxxx", "chat sn send upLoadFail:path:" + imagePath);
            String tag = result.getDownloadUrl();

            // The server text arrives in getDownloadUrl. It is toasted only when it contains the
            // size-limit message; other failures stay silent.
            if (StringUtils.isNotEmpty(tag) && tag.contains("图片大小须不超过")) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), tag);
            }
            if (ChatController.getInstance().containsChatModel(imagePath)) {
                ChatModel model = ChatController.getInstance()
                        .getChatModel(imagePath);
                Logger2.info("YiMeiChatActivityxxxx", "chat sn send upLoadFail:" + model.sn
                        + ";path:" + imagePath);
                // Passes status 2 for the model found by the local path, before the adapter
                // progress is reset on the UI thread.
                activity.chatManager.updateSendStatusAndNotify(activity.sessionId, model, 2, null);

                activity.runOnUiThread(new UploadFailRunnable(this, imagePath));

                activity.scrollToBottom();
                ChatController.getInstance().removePendingChat(imagePath);
                // A failure still advances the queue, so the remaining images keep uploading.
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
        Logger2.info("YiMeiChatActivityxxxx", "file upload progress:" + progress + ";filePath:" + currentSourceUrl);
        activity.chatManager.updateUploadProgress(activity.chatModelList, currentSourceUrl, progress, new UploadProgressCallback(this, currentSourceUrl, progress));
    }

    @Override
    public void onSuccess(ImageUploaderResult result) {
        try {
            String imagePath = result.getSourceUrl();
            if (ChatController.getInstance().containsChatModel(imagePath)) {
                ChatModel model = ChatController.getInstance()
                        .getChatModel(imagePath);
                Logger2.info("YiMeiChatActivityxxxx", "chat sn send upLoadSuccess:" + model.sn
                        + ";path:" + imagePath);
                // Replaces the build-time url with the uploaded tag before sending, so the message
                // carries the uploaded address.
                model.url = result.getTag();

                ChatController.getInstance().sendWithCallbackAndFlag(model, true, null);

                ChatController.getInstance().removePendingChat(imagePath);
                // The next file uploads only after this one is sent and unregistered.
                pendingList.remove(0);
                if (pendingList.size() > 0) {
                    activity.uploadImages(pendingList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
