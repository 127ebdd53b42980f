/*
 * Serves UI-level queries such as typefaces, language, night mode and user and app info, plus two
 * actions, by delegating to the IUIFunction implementation resolved through ProtocolInterpreter at
 * call time. Each method repeats the same lookup, then calls invoke for results or invokeNoResult
 * for actions, passing the method name and a fixed integer. No state is held here. A missing
 * implementation is logged and the method falls back to null or false.
 */
package com.oblatia.framework.summer.data.impl;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

import java.util.Map;

import callback.ResultCallback;

public class IUI extends BaseImpl implements com.oblatia.framework.ui.protocol.IUI {
	
	@Override
	public String getValue() {
		// The returned string matches the last segment of the IUIFunction path looked up below.
		return "IUIFunction";
	}
	
	@Override
	public Map<String, Object> getAppInfo() {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IUIFunction");
	
		if (method != null) {
	
			// The raw Map cast is unchecked, so the key and value types are not verified and a
			// wrong entry type fails only where it is read.
			return (Map)method.invoke("getAppInfo", 242587193);
	
		} else {
	 
			Log.e("summer","not found com.oblatia.framework.ui.protocol.IUI implements !!!!!!!!!!");
		}
	// Callers must expect null when the target is missing, not an empty map.
	return null;
	}
	
	@Override
	public Typeface getBoldTypeface() {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IUIFunction");
	
		if (method != null) {
	
			// A result that is not a Typeface throws ClassCastException at this cast.
			return (Typeface)method.invoke("getBoldTypeface", -1217981262);
	
		} else {
	 
			Log.e("summer","not found com.oblatia.framework.ui.protocol.IUI implements !!!!!!!!!!");
		}
	return null;
	}
	
	@Override
	public String getCurrentBabyOutStr() {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IUIFunction");
	
		if (method != null) {
	
			return (String)method.invoke("getCurrentBabyOutStr", -1878490596);
	
		} else {
	 
			Log.e("summer","not found com.oblatia.framework.ui.protocol.IUI implements !!!!!!!!!!");
		}
	return null;
	}
	
	@Override
	public boolean getIsNightMode() {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IUIFunction");
	
		if (method != null) {
	
			// The cast to primitive boolean unboxes the result, so a null from the target throws
			// NullPointerException.
			return (boolean)method.invoke("getIsNightMode", 1903677083);
	
		} else {
	 
			Log.e("summer","not found com.oblatia.framework.ui.protocol.IUI implements !!!!!!!!!!");
		}
	// false is returned when the target is absent, so night mode reads as off.
	return false;
	}
	
	@Override
	public String getLang() {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IUIFunction");
	
		if (method != null) {
	
			return (String)method.invoke("getLang", -75367836);
	
		} else {
	 
			Log.e("summer","not found com.oblatia.framework.ui.protocol.IUI implements !!!!!!!!!!");
		}
	return null;
	}
	
	@Override
	public Typeface getNormalTypeface() {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IUIFunction");
	
		if (method != null) {
	
			return (Typeface)method.invoke("getNormalTypeface", 829771668);
	
		} else {
	 
			Log.e("summer","not found com.oblatia.framework.ui.protocol.IUI implements !!!!!!!!!!");
		}
	return null;
	}
	
	@Override
	public Map<String, Object> getOtherInfo() {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IUIFunction");
	
		if (method != null) {
	
			// This has the same unchecked raw-Map cast as getAppInfo.
			return (Map)method.invoke("getOtherInfo", -1955806936);
	
		} else {
	 
			Log.e("summer","not found com.oblatia.framework.ui.protocol.IUI implements !!!!!!!!!!");
		}
	return null;
	}
	
	@Override
	public String getRNH5Source(Activity activity) {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IUIFunction");
	
		if (method != null) {
	
			// The activity is passed through, so the target receives the caller's context.
			return (String)method.invoke("getRNH5Source", -1360020891,activity);
	
		} else {
	 
			Log.e("summer","not found com.oblatia.framework.ui.protocol.IUI implements !!!!!!!!!!");
		}
	return null;
	}
	
	@Override
	public String getTbUserId() {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IUIFunction");
	
		if (method != null) {
	
			return (String)method.invoke("getTbUserId", 1704287178);
	
		} else {
	 
			Log.e("summer","not found com.oblatia.framework.ui.protocol.IUI implements !!!!!!!!!!");
		}
	return null;
	}
	
	@Override
	public Map<String, Object> getUserInfo() {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IUIFunction");
	
		if (method != null) {
	
			// The Map cast is unchecked here too, so entry types are only checked when they are
			// used.
			return (Map)method.invoke("getUserInfo", 1811096719);
	
		} else {
	 
			Log.e("summer","not found com.oblatia.framework.ui.protocol.IUI implements !!!!!!!!!!");
		}
	return null;
	}
	
	@Override
	public boolean isAcceptedPrivancy() {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IUIFunction");
	
		if (method != null) {
	
			// Unboxing applies here too: a null result throws, while a missing target returns
			// false.
			return (boolean)method.invoke("isAcceptedPrivancy", 877305507);
	
		} else {
	 
			Log.e("summer","not found com.oblatia.framework.ui.protocol.IUI implements !!!!!!!!!!");
		}
	// If no target is found, privacy acceptance is reported as false.
	return false;
	}
	
	@Override
	public void jumpToSetHospital() {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IUIFunction");
	
		if (method != null) {
	
			// This action returns nothing, so a missing target is visible only in the log.
			method.invokeNoResult("jumpToSetHospital", -228793933);
	
		} else {
	 
			Log.e("summer","not found com.oblatia.framework.ui.protocol.IUI implements !!!!!!!!!!");
		}
	}
	
	@Override
	public void startLocation(ResultCallback callBack) {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IUIFunction");
	
		if (method != null) {
	
			// callBack is the only route for a location result, and this code does not call it
			// when the target is missing.
			method.invokeNoResult("startLocation", -2145557208,callBack);
	
		} else {
	 
			Log.e("summer","not found com.oblatia.framework.ui.protocol.IUI implements !!!!!!!!!!");
		}
	}
	
}
