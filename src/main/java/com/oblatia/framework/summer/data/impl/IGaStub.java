/*
 * Forwards statistics hooks and two id lookups to the implementation registered as IGaStub_Key in
 * the shared ProtocolInterpreter. onGps and addGaOtherParams pass their arguments on with no
 * result, while getFirebaseId and getAppsFlyerId return the implementation's String. When nothing
 * is registered, each method logs an error, and the getters then return null.
 */
package com.oblatia.framework.summer.data.impl;

import android.util.Log;

import com.oblatia.framework.statistics.EventType;
import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

import java.util.HashMap;

public class IGaStub extends BaseImpl implements com.oblatia.framework.protocol.interfaces.IGaStub {
	@Override
	public String getValue() {
		return "IGaStub_Key";
	}
	/**
	 * The map is raw-typed and passed by reference, so any change the implementation makes to it
	 * is visible to the caller.
	 */
	@Override
	public void onGps(HashMap map){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IGaStub_Key");
		if(implMethod != null){
			implMethod.invokeNoResult("onGps", -2103221867, map);
		} else {
			Log.e("summer", "not found com.oblatia.framework.protocol.interfaces.IGaStub implements !!!!!!!!!!");
		}
		
	}
	/**
	 * name, params and type are forwarded in that order. params is the same map object, not a
	 * copy.
	 */
	@Override
	public void addGaOtherParams(String name, HashMap<String, Object> params, EventType type){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IGaStub_Key");
		if(implMethod != null){
			implMethod.invokeNoResult("addGaOtherParams", -1956920240, name, params, type);
		} else {
			Log.e("summer", "not found com.oblatia.framework.protocol.interfaces.IGaStub implements !!!!!!!!!!");
		}
		
	}
	@Override
	public String getFirebaseId(){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IGaStub_Key");
		if(implMethod != null){
			Object object = implMethod.invoke("getFirebaseId", -512209544);
			return (String) object;
		}
		Log.e("summer", "not found com.oblatia.framework.protocol.interfaces.IGaStub implements !!!!!!!!!!");
		return null;
	}
	@Override
	public String getAppsFlyerId(){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IGaStub_Key");
		if(implMethod != null){
			Object object = implMethod.invoke("getAppsFlyerId", -489715309);
			return (String) object;
		}
		Log.e("summer", "not found com.oblatia.framework.protocol.interfaces.IGaStub implements !!!!!!!!!!");
		return null;
	}
}
