/*
 * Saves the model through ChatManager in the background, then sends it once the save finishes.
 * Models with isfake above 1 use sendFakeMessage, others use sendChatModel, and a negative result
 * on chat_type 2 is reported to GaHelper. The wrapped callback receives the integer send result.
 */
package com.oblatia.message.ui.chat;

import com.oblatia.message.util.GaHelper;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

class SendTask implements TaskGroupHelper.TaskCallback {
	final SendResultCallback owner;

	SendTask(SendResultCallback owner) {
		this.owner = owner;
	}

	@Override
	public Object onExcute() {
		owner.controller.getChatManager().saveChatModel(owner.model, owner.flag);
		return null;
	}

	@Override
	public void onFinish(Object param) {
		int i;
		if (owner.model.isfake > 1) {
			i = owner.controller.sendFakeMessage(owner.model);
		} else {
			i = owner.controller.sendChatModel(owner.model);
			if (i < 0 && owner.model.chat_type == 2) {
				GaHelper.getInstance().sendWuhengGa(i, owner.model.msg_from, owner.model.msg_to);
			}
		}

		if (owner.callback != null) {
			owner.callback.onResult(Integer.valueOf(i));
		}

	}
}
