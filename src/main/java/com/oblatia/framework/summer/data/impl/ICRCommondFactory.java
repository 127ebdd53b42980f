/*
 * Forwards two cache-control calls, one with a flag and one with two ints, to the implementation
 * registered as ICRCommondFunction in the shared ProtocolInterpreter. Both calls return nothing,
 * and the lookup repeats on each call. When nothing is found, the call only logs an error.
 */
package com.oblatia.framework.summer.data.impl;

import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

public class ICRCommondFactory extends BaseImpl implements com.quavolix.crsdk.summer.ICRCommondFactory {
	@Override
	public String getValue() {
		return "ICRCommondFunction";
	}
	@Override
	public void allowPreCacheLoad(int flag){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.ICRCommondFunction");
		if(implMethod != null){
			implMethod.invokeNoResult("allowPreCacheLoad", -1278829479, flag);
		} else {
			Log.e("summer", "not found com.quavolix.crsdk.summer.ICRCommondFactory implements !!!!!!!!!!");
		}
		
	}
	/**
	 * first and second are forwarded in that order, unchanged and unchecked.
	 */
	@Override
	public void requestOpenVideoCache(int first,int second){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.ICRCommondFunction");
		if(implMethod != null){
			implMethod.invokeNoResult("requestOpenVideoCache", -1507249354, first,second);
		} else {
			Log.e("summer", "not found com.quavolix.crsdk.summer.ICRCommondFactory implements !!!!!!!!!!");
		}
		
	}
}
