/*
 * Passes ad-jump, video screen-state, city, location and fragment-change calls to an
 * implementation looked up by name in the shared ProtocolInterpreter. Each method resolves the
 * BaseMethod registered as ICRCommonFunction under the method package, then either invokes it with
 * no result or casts what it returns. This class caches nothing, so the lookup runs on every call.
 * When the lookup fails, the void methods only log, while the two queries return false or null.
 */
package com.oblatia.framework.summer.data.impl;

import android.content.Context;
import android.util.Log;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

import callback.ResultCallback;

public class ICRCommonSend extends BaseImpl implements com.quavolix.crsdk.summer.ICRCommonSend {
	@Override
	public String getValue() {
		return "ICRCommonFunction";
	}
	/**
	 * The arguments follow the method name and int in declaration order. No null checks happen
	 * here, so context and model reach the implementation as given.
	 */
	@Override
	public void handleADJump(Context context, CRModel model){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.ICRCommonFunction");
		if(implMethod != null){
			implMethod.invokeNoResult("handleADJump", -2137329157, context, model);
		} else {
			Log.e("summer", "not found com.quavolix.crsdk.summer.ICRCommonSend implements !!!!!!!!!!");
		}
		
	}
	@Override
	public void onVideoFullScreen(){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.ICRCommonFunction");
		if(implMethod != null){
			implMethod.invokeNoResult("onVideoFullScreen", -1003058473);
		} else {
			Log.e("summer", "not found com.quavolix.crsdk.summer.ICRCommonSend implements !!!!!!!!!!");
		}
		
	}
	@Override
	public void sendCityId(String cityId){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.ICRCommonFunction");
		if(implMethod != null){
			implMethod.invokeNoResult("sendCityId", -1915022661, cityId);
		} else {
			Log.e("summer", "not found com.quavolix.crsdk.summer.ICRCommonSend implements !!!!!!!!!!");
		}
		
	}
	/**
	 * Pairs with unRegisterFragmentChange, and both forward the callback object unchanged. With no
	 * implementation registered, neither call has any effect beyond the log line.
	 */
	@Override
	public void registerFragmentChange(ResultCallback callback){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.ICRCommonFunction");
		if(implMethod != null){
			implMethod.invokeNoResult("registerFragmentChange", 619153812, callback);
		} else {
			Log.e("summer", "not found com.quavolix.crsdk.summer.ICRCommonSend implements !!!!!!!!!!");
		}
		
	}
	/**
	 * Returns false when no implementation is found. Otherwise the result must be a non-null
	 * Boolean for the unboxing cast to succeed.
	 */
	@Override
	public boolean acceptFirstStartApp(){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.ICRCommonFunction");
		if(implMethod != null){
			Object object = implMethod.invoke("acceptFirstStartApp", -1231832825);
			return (Boolean) object;
		}
		Log.e("summer", "not found com.quavolix.crsdk.summer.ICRCommonSend implements !!!!!!!!!!");
		return false;
	}
	@Override
	public void onVideoNormalScreen(){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.ICRCommonFunction");
		if(implMethod != null){
			implMethod.invokeNoResult("onVideoNormalScreen", -195480529);
		} else {
			Log.e("summer", "not found com.quavolix.crsdk.summer.ICRCommonSend implements !!!!!!!!!!");
		}
		
	}
	/**
	 * Returns the array from the implementation as is, without copying it or checking its length.
	 * Returns null when nothing is registered.
	 */
	@Override
	public String[] getLocation(){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.ICRCommonFunction");
		if(implMethod != null){
			Object object = implMethod.invoke("getLocation", -316023509);
			return (String[]) object;
		}
		Log.e("summer", "not found com.quavolix.crsdk.summer.ICRCommonSend implements !!!!!!!!!!");
		return null;
	}
	@Override
	public void unRegisterFragmentChange(ResultCallback callback){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.ICRCommonFunction");
		if(implMethod != null){
			implMethod.invokeNoResult("unRegisterFragmentChange", 1186975693, callback);
		} else {
			Log.e("summer", "not found com.quavolix.crsdk.summer.ICRCommonSend implements !!!!!!!!!!");
		}
		
	}
}
