/*
 * Answers the two language checks by asking the CurrentLangProtocol method class, looked up
 * through ProtocolInterpreter on each call. Each check reports false when that class is not found,
 * and getValue returns the lookup's last name segment.
 */
package com.oblatia.framework.summer.data.impl;

import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

public class CurrentLangStub extends BaseImpl implements com.quavolix.calendar.procotol.CurrentLangStub {
	@Override
	public String getValue() { return "CurrentLangProtocol";}
	@Override
	public boolean isChinese() { 
		BaseMethod mtd = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CurrentLangProtocol");
		if(mtd != null){
			//现在 方法没有参数
			return   (java.lang.Boolean)mtd.invoke("isChinese",166551651)    		;	
		} else {
			Log.e("summer","not found com.quavolix.calendar.procotol.CurrentLangStub implements !!!!!!!!!!");
		}
		return false;
	}
	@Override
	public boolean isEnglish(){ 
		BaseMethod mtd = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CurrentLangProtocol");
		if(mtd != null){
			//现在 方法没有参数
			return   (java.lang.Boolean)mtd.invoke("isEnglish",2111431142)    		;	
		} else {
			Log.e("summer","not found com.quavolix.calendar.procotol.CurrentLangStub implements !!!!!!!!!!");
		}
		// Same fallback as isChinese: a missing method class reads as not English.
		return false;		
	}
	
}
