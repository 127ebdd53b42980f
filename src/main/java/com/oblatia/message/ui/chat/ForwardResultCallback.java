/*
 * Receives the integer send result for text messages from sendChatModelWithUpload and passes it to
 * a ForwardTask on a background task. It holds the controller, session id, model and UI callback
 * that ForwardTask reads.
 */
package com.oblatia.message.ui.chat;

import app.AppContextHolder;
import callback.ResultCallback;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.message.model.ChatModel;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

class ForwardResultCallback implements ResultCallback {
	final ChatController controller;
	final String sessionId;
	final ChatModel model;
	final SkinCallback callback;

	ForwardResultCallback(ChatController controller, String sessionId, ChatModel model, SkinCallback callback) {

		this.controller = controller;
        this.sessionId = sessionId;
		this.model = model;
		this.callback = callback;
	}

	@Override
	public void onResult(Object param) {
		TaskGroupHelper.addTask(AppContextHolder.getContext(), new ForwardTask(this, param));
	}
}
