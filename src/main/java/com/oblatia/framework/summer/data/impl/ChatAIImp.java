package com.oblatia.framework.summer.data.impl;

import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

/**
 * Calls go to the QuavoLixChatAIStub method class, the same name getValue returns, looked up on
 * every call. Keep the two strings in step.
 */
public class ChatAIImp extends BaseImpl implements com.velmefen.seeyou.protocol.ChatAIImp {
	@Override
	public String getValue() { return "QuavoLixChatAIStub";}
	@Override
	public String getUserAvatar()
	{
		BaseMethod mtd = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.QuavoLixChatAIStub");
		if(mtd != null){
			//现在 方法没有参数
			return (java.lang.String)mtd.invoke("getUserAvatar",780406010)    		;	
		} else {
			Log.e("summer","not found com.velmefen.seeyou.protocol.ChatAIImp implements !!!!!!!!!!");
		}
		// A missing implementation also yields null.
		return null;
	}
	@Override
	public long getUserID()
	{
		BaseMethod mtd = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.QuavoLixChatAIStub");
		if(mtd != null){
			//现在 方法没有参数
			return (java.lang.Long)mtd.invoke("getUserID",859984156)    		;	
		} else {
			Log.e("summer","not found com.velmefen.seeyou.protocol.ChatAIImp implements !!!!!!!!!!");
		}
		return 0;
	}
}
