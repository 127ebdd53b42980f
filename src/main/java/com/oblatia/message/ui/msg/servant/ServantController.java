/*
 * Queries every stored message of one type for the current user inside a task submitted under a
 * fixed name. It wraps each row as an adapter model, sorts the list through the message manager
 * and posts it on the default EventBus as a ServantResultEvent.
 */
package com.oblatia.message.ui.msg.servant;

import com.oblatia.message.MessageController;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.period.base.controller.SeeyouController;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 小柚子消息页面处理器
 */
public class ServantController extends SeeyouController {
	
	public void loadMessagesByType(final int type){
		submitLocalTask("servantController_loadDatas", new Runnable() {
			
			@Override
			public void run() {
				List<MessageAdapterModel> list = new ArrayList<MessageAdapterModel>();
				List<MessageDO> messages = MessageController.getInstance().getDbManager().getMessageListByType(MessageController.getInstance().getUserId(), type);
				// When the query returns null the list stays empty and sorting is skipped, but the
				// event is still posted, so subscribers always receive a non-null list.
				if (messages != null) {
					for (MessageDO message:messages) {
						list.add(new MessageAdapterModel(message));
					}
					MessageController.getInstance().getMessageManager().sortByCalendar(list, true);
				}
				EventBus.getDefault().post(new ServantResultEvent(list));
			}
		});
	}
	
}
