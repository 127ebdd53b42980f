/*
 * Forwards TCP status queries and uploads to the implementation registered as IGaTcp_Key in the
 * shared ProtocolInterpreter. isAppUpdate and getSocketStatus read state, and onUploadByTcp hands
 * over data and returns the implementation's boolean. onUploadGaByTcp reports through a
 * TcpResultListener instead of a return value. When the implementation is missing, the call is
 * logged and the queries return false or 0.
 */
package com.oblatia.framework.summer.data.impl;

import android.util.Log;

import com.oblatia.framework.statistics.TcpResultListener;
import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

public class IGaTcp extends BaseImpl implements com.oblatia.framework.protocol.interfaces.IGaTcp {
	@Override
	public String getValue() {
		return "IGaTcp_Key";
	}
	@Override
	public boolean isAppUpdate(){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IGaTcp_Key");
		if(implMethod != null){
			Object object = implMethod.invoke("isAppUpdate", -1563556800);
			return (Boolean) object;
		}
		Log.e("summer", "not found com.oblatia.framework.protocol.interfaces.IGaTcp implements !!!!!!!!!!");
		return false;
	}
	/**
	 * 0 is returned both when the lookup fails and when the implementation reports 0. The result
	 * must be a non-null Integer.
	 */
	@Override
	public int getSocketStatus(){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IGaTcp_Key");
		if(implMethod != null){
			Object object = implMethod.invoke("getSocketStatus", 1581697979);
			return (Integer) object;
		}
		Log.e("summer", "not found com.oblatia.framework.protocol.interfaces.IGaTcp implements !!!!!!!!!!");
		return 0;
	}
	/**
	 * When no implementation is found, the listener is never called, so a caller waiting on it
	 * gets no callback.
	 */
	@Override
	public void onUploadGaByTcp(String data, TcpResultListener listener){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IGaTcp_Key");
		if(implMethod != null){
			implMethod.invokeNoResult("onUploadGaByTcp", 2007732571, data, listener);
		} else {
			Log.e("summer", "not found com.oblatia.framework.protocol.interfaces.IGaTcp implements !!!!!!!!!!");
		}
		
	}
	@Override
	public boolean onUploadByTcp(String data){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IGaTcp_Key");
		if(implMethod != null){
			Object object = implMethod.invoke("onUploadByTcp", 1885437087, data);
			return (Boolean) object;
		}
		Log.e("summer", "not found com.oblatia.framework.protocol.interfaces.IGaTcp implements !!!!!!!!!!");
		return false;
	}
}
