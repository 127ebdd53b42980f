/*
 * Forwards handleZfb to the ZfbPayProtocol implementation resolved through ProtocolInterpreter on
 * each call. The payment outcome can reach the caller only through callBack. When no
 * implementation is found the call is logged, and this code does not call callBack.
 */
package com.oblatia.framework.summer.data.impl;

import android.app.Activity;
import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.pay.SubmitOrderModel;

import pay.order.PayCallback;

public class IZfbPayStub extends BaseImpl implements com.oblatia.framework.ui.protocol.IZfbPayStub {
	
	@Override
	public String getValue() {
		return "ZfbPayProtocol";
	}
	
	@Override
	public void handleZfb(Activity activity,SubmitOrderModel data,PayCallback callBack) {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.ZfbPayProtocol");
	
		if (method != null) {
	
			// activity, data and callBack are forwarded in interface order, with the fixed integer
			// placed after the name.
			method.invokeNoResult("handleZfb", 1533427551,activity,data,callBack);
	
		} else {
	 
			Log.e("summer","not found com.oblatia.framework.ui.protocol.IZfbPayStub implements !!!!!!!!!!");
		}
	}
	
}
