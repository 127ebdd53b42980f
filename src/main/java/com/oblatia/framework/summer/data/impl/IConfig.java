/*
 * Reads configuration by key, forwarding both lookups to the implementation registered as
 * ConfigProtocolKey in the shared ProtocolInterpreter. For the same Context and key, getStatus
 * yields a boolean flag and the two-argument getValue yields a JSONObject. With no implementation,
 * these fall back to false and null.
 */
package com.oblatia.framework.summer.data.impl;

import android.content.Context;
import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

import org.json.JSONObject;

public class IConfig extends BaseImpl implements com.oblatia.framework.summer.IConfig {
	@Override
	public String getValue() {
		return "ConfigProtocolKey";
	}
	@Override
	public boolean getStatus(Context context, String key){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.ConfigProtocolKey");
		if(implMethod != null){
			Object object = implMethod.invoke("getStatus", 2003162762, context, key);
			return (Boolean) object;
		}
		Log.e("summer", "not found com.oblatia.framework.summer.IConfig implements !!!!!!!!!!");
		return false;
	}
	/**
	 * Overloads the no-argument getValue, which only names the lookup key; this overload fetches
	 * data.
	 */
	@Override
	public JSONObject getValue(Context context, String key){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.ConfigProtocolKey");
		if(implMethod != null){
			Object object = implMethod.invoke("getValue", -1037575401, context, key);
			return (JSONObject) object;
		}
		Log.e("summer", "not found com.oblatia.framework.summer.IConfig implements !!!!!!!!!!");
		return null;
	}
}
