/*
 * Forwards the calendar protocol's sendModular call to the CommunityForCalendarImp method class,
 * which ProtocolInterpreter looks up again on every call. getValue returns that same short name,
 * so keep the two strings in step.
 */
package com.oblatia.framework.summer.data.impl;

import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

public class CommunityForCalendarStub extends BaseImpl implements com.quavolix.calendar.procotol.CommunityForCalendarStub {
	@Override
	public String getValue() { return "CommunityForCalendarImp";}
	@Override
	public void sendModular(java.lang.String value, java.util.List<java.lang.String> list, com.oblatia.framework.ui.common.ObjectCallback callback) { 
		BaseMethod mtd = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CommunityForCalendarImp");
		if(mtd != null){
			 // value, list and callback pass through unchanged and in order, and no result comes
			 // back here.
			 mtd.invokeNoResult("sendModular",1473297741,value,list,callback);
		} else {
			Log.e("summer","not found com.quavolix.calendar.procotol.CommunityForCalendarStub implements !!!!!!!!!!");
		}
	}
	
}
