/*
 * Event that hands a loaded list of message adapter models from the loader to whichever subscriber
 * displays them.
 */
package com.oblatia.message.ui.msg.servant;

import com.oblatia.message.model.MessageAdapterModel;

import java.util.List;

/**
 * 消息加载结果通知
 */
public class ServantResultEvent {
	
	public List<MessageAdapterModel> adapterModels;
	public ServantResultEvent(List<MessageAdapterModel> adapterModels) {
		this.adapterModels = adapterModels;
	}
}
