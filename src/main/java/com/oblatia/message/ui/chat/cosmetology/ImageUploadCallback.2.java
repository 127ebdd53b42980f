package com.oblatia.message.ui.chat.cosmetology;

import app.AppContextHolder;

import com.oblatia.framework.imageuploader.UploadCallback;
import com.oblatia.framework.imageuploader.result.ImageUploaderResult;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.message.model.ChatModel;
import com.oblatia.message.ui.chat.ChatController;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

 /**
  * Upload callbacks for resending an image.
  */
 class ImageUploadCallback implements UploadCallback {
    final ResendDialogListener resendListener;

    ImageUploadCallback(ResendDialogListener resendListener) {
        this.resendListener = resendListener;
    }

    @Override
    public void onFail(final ImageUploaderResult imageUploaderResult) {
        // On failure, the thumbnail-URL field carries error text; a size-limit message from it is
        // shown as a toast. Only paths that ChatController still knows are marked failed (2) and
        // lose their upload task. Hiding the progress goes through runOnUiThread because it
        // changes views.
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
            ChatController.getInstance().removeUploadTask(filePath);
        }
    }

    @Override
    public void onProcess(final String filePath, final int progress) {
        Logger2.info("ChatAdapter", "file upload progress:" + progress + ";filePath:" + filePath);
        resendListener.adapter.chatManager.notifyUploadProgress(resendListener.adapter.messages, filePath, progress,
                new UploadProgressCallback(this, filePath, progress));
    }

    @Override
    public void onSuccess(ImageUploaderResult imageUploaderResult) {
        // On success the result tag holds the remote URL. It is stored on the model before the
        // message is sent and the upload task is removed.
        String filePath = imageUploaderResult.getSourceUrl();
        Logger2.info("ChatAdapter", "chat sn send upLoadSuccess:" + resendListener.model.sn + ":path:" + filePath);
        if (ChatController.getInstance().containsChatModel(filePath)) {// 更改对应的SN的消息为发送成功。
            resendListener.model.url = imageUploaderResult.getTag();
            ChatController.getInstance().sendWithCallbackAndFlag(resendListener.model, true, null);
            ChatController.getInstance().removeUploadTask(filePath);
        }
    }
}
