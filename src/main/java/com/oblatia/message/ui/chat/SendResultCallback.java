/*
 * Handles the Boolean from MessageController.saveChatNotice. True schedules a SendTask to save and
 * send the model. False only shows a send-failure toast, and the wrapped callback is never called.
 * The flag is the is_move_first value passed on to saveChatModel.
 */
package com.oblatia.message.ui.chat;

import app.AppContextHolder;
import callback.ResultCallback;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.message.model.ChatModel;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

class SendResultCallback implements ResultCallback {
	final ChatController controller;
	final ChatModel model;
	final boolean flag;
	final ResultCallback callback;

	SendResultCallback(ChatController controller, ChatModel model, boolean flag,
			ResultCallback callback) {
		this.controller = controller;
		this.model = model;
		this.flag = flag;
		this.callback = callback;
	}

	@Override
	public void onResult(Object param) {
		if ((boolean)param) {
			TaskGroupHelper.addTask(AppContextHolder.getContext(), new SendTask(this));
		} else {
			ToastUtils2.showToastSafe(controller.appContext, "发送失败");
		}

	}
}
