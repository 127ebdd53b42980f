/*
 * In the background, a negative send result marks the message failed (status 2) through the
 * controller. Afterwards the owner's callback, if set, receives the model whether the send failed
 * or not.
 */
package com.oblatia.message.ui.chat;

import com.oblatia.sdk.common.taskold.TaskGroupHelper;

class ForwardTask implements TaskGroupHelper.TaskCallback {
	final ForwardResultCallback owner;
	final Object result;

	ForwardTask(ForwardResultCallback owner, Object result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public Object onExcute() {
		if ((int) result < 0) {
			owner.controller.updateSendStatusAndNotify(owner.sessionId, owner.model, 2, null);
		}

		return null;
	}

	@Override
	public void onFinish(Object param) {
		if (owner.callback != null) {
			owner.callback.onNitifation(owner.model);
		}

	}
}
