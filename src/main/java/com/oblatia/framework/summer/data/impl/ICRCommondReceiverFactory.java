/*
 * Forwards an Activity and an int state to handleCREnable on the implementation registered as
 * ICRCommondReceiveFunction, found through the shared ProtocolInterpreter on each call. Without a
 * registered implementation, the call only writes an error log and returns, so the caller gets no
 * sign of failure.
 */
package com.oblatia.framework.summer.data.impl;

import android.app.Activity;
import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

public class ICRCommondReceiverFactory extends BaseImpl implements com.velmefen.seeyou.protocol.stub.cr.ICRCommondReceiverFactory {
	@Override
	public String getValue() {
		return "ICRCommondReceiveFunction";
	}
	@Override
	public void handleCREnable(Activity activity, int state){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.ICRCommondReceiveFunction");
		if(implMethod != null){
			implMethod.invokeNoResult("handleCREnable", 785249712, activity, state);
		} else {
			Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.cr.ICRCommondReceiverFactory implements !!!!!!!!!!");
		}
		
	}
}
