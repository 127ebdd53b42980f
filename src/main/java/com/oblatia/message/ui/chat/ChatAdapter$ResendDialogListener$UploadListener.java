/*
 * Receives the upload results for a resent image message and moves the message on to sending or to
 * failure. Results are matched to pending messages by source path through ChatController.
 * onSuccess and onFail act only while ChatController still holds that path: success sends the
 * message with the uploaded address, and failure queues an UploadFailTask. onProcess forwards
 * progress to the chat manager, which calls back so the row can be redrawn.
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

class UploadListener implements UploadCallback {
    final ResendDialogListener listener;

    UploadListener(ResendDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(ImageUploaderResult result) {
        String sourceUrl = result.getSourceUrl();
        Logger2.info("ChatAdapter", "chat sn send upLoadSuccess:" + listener.model.sn + ":path:" + sourceUrl);
        // A path that is no longer tracked, such as one already finished, is ignored.
        if (ChatController.getInstance().containsChatModel(sourceUrl)) {
            // The uploaded address arrives in the result's tag and replaces the model's url before
            // the message is sent.
            listener.model.url = result.getTag(); // tag是URL
            ChatController.getInstance().sendWithCallbackAndFlag(listener.model, true, null);
            // The entry is removed after sending, so a repeated callback for the same path has no
            // effect.
            ChatController.getInstance().removeChatModel(sourceUrl);
        }
    }

    @Override
    public void onFail(ImageUploaderResult result) {
        String sourceUrl = result.getSourceUrl();
        // When the download URL field carries the size-limit message, that text itself is shown as
        // a toast.
        if (StringUtils.isNotEmpty(result.getDownloadUrl())
                && result.getDownloadUrl().contains("图片大小须不超过")) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), result.getDownloadUrl());
        }
        if (ChatController.getInstance().containsChatModel(sourceUrl)) {
            // The failing model is looked up in ChatController by path, not taken from the
            // listener.
            ChatModel chatModel = ChatController.getInstance().getChatModel(sourceUrl);
            // 更新失败状态，去掉那个正在发送图片进度条
            Logger2.info("ChatAdapter", "chat sn send upLoadFail:" + chatModel.sn + ";path:" + sourceUrl);
            TaskGroupHelper.addTask(AppContextHolder.getContext(), new UploadFailTask(this, chatModel, sourceUrl));
        }

    }

    @Override
    public void onProcess(String path, int progress) {
        Logger2.info("ChatAdapter", "file upload progress:" + progress + ";filePath:" + path);
        listener.adapter.chatManager.updateUploadProgress(listener.adapter.chatList, path, progress, new ProgressCallback(this, path, progress));
    }
}
