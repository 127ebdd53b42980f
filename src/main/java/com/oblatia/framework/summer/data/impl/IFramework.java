/*
 * Exposes tokens, user ids, theme and mode values, and several on/off flags by forwarding each
 * getter to the implementation registered as IFrameworkFunction in the shared ProtocolInterpreter.
 * Every method except getValue repeats the same lookup and casts the returned Object to its
 * declared type, so the implementation must return exactly the matching Boolean, Integer, Long or
 * String. When the lookup finds nothing, each method logs an error and returns a neutral value:
 * null for strings, false for booleans, and 0 for int and long. showToastAction simply does
 * nothing further.
 */
package com.oblatia.framework.summer.data.impl;

import android.content.Context;
import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

public class IFramework extends BaseImpl implements com.oblatia.framework.summer.IFramework {
	@Override
	public String getValue() {
		return "IFrameworkFunction";
	}
	@Override
	public String getRealToken(){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IFrameworkFunction");
		if(implMethod != null){
			Object object = implMethod.invoke("getRealToken", -904317883);
			return (String) object;
		}
		Log.e("summer", "not found com.oblatia.framework.summer.IFramework implements !!!!!!!!!!");
		return null;
	}
	/**
	 * A missing implementation gives 0, which callers cannot tell apart from a theme id of 0
	 * returned by the implementation.
	 */
	@Override
	public int getThemeId(){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IFrameworkFunction");
		if(implMethod != null){
			Object object = implMethod.invoke("getThemeId", -312841074);
			return (Integer) object;
		}
		Log.e("summer", "not found com.oblatia.framework.summer.IFramework implements !!!!!!!!!!");
		return 0;
	}
	/**
	 * Pairs with getRealToken: both read a String from the same implementation, but under
	 * different method names.
	 */
	@Override
	public String getVirtualToken(){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IFrameworkFunction");
		if(implMethod != null){
			Object object = implMethod.invoke("getVirtualToken", 949873700);
			return (String) object;
		}
		Log.e("summer", "not found com.oblatia.framework.summer.IFramework implements !!!!!!!!!!");
		return null;
	}
	@Override
	public boolean isOpenEcoRecommend(){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IFrameworkFunction");
		if(implMethod != null){
			Object object = implMethod.invoke("isOpenEcoRecommend", -1501121313);
			return (Boolean) object;
		}
		Log.e("summer", "not found com.oblatia.framework.summer.IFramework implements !!!!!!!!!!");
		return false;
	}
	@Override
	public String getBbDay(){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IFrameworkFunction");
		if(implMethod != null){
			Object object = implMethod.invoke("getBbDay", 1949318534);
			return (String) object;
		}
		Log.e("summer", "not found com.oblatia.framework.summer.IFramework implements !!!!!!!!!!");
		return null;
	}
	/**
	 * This is the only void method here. context and message go to the implementation unchanged.
	 * With no implementation, no call is made and only the error is logged.
	 */
	@Override
	public void showToastAction(Context context, String message){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IFrameworkFunction");
		if(implMethod != null){
			implMethod.invokeNoResult("showToastAction", 1794203762, context, message);
		} else {
			Log.e("summer", "not found com.oblatia.framework.summer.IFramework implements !!!!!!!!!!");
		}
		
	}
	/**
	 * The Object from invoke is cast to Integer and unboxed, so the implementation must return an
	 * Integer, not a Long or null. 0 is returned only when the lookup fails.
	 */
	@Override
	public int getAppId(){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IFrameworkFunction");
		if(implMethod != null){
			Object object = implMethod.invoke("getAppId", 1948853606);
			return (Integer) object;
		}
		Log.e("summer", "not found com.oblatia.framework.summer.IFramework implements !!!!!!!!!!");
		return 0;
	}
	/**
	 * Returns false both when the implementation says false and when none is registered;
	 * isYoungMode behaves the same way.
	 */
	@Override
	public boolean isNightMode(){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IFrameworkFunction");
		if(implMethod != null){
			Object object = implMethod.invoke("isNightMode", -1751021615);
			return (Boolean) object;
		}
		Log.e("summer", "not found com.oblatia.framework.summer.IFramework implements !!!!!!!!!!");
		return false;
	}
	/**
	 * getMode gives an int and getMode2 gives a String, each from its own method name. Neither is
	 * derived from the other here.
	 */
	@Override
	public int getMode(){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IFrameworkFunction");
		if(implMethod != null){
			Object object = implMethod.invoke("getMode", -75324903);
			return (Integer) object;
		}
		Log.e("summer", "not found com.oblatia.framework.summer.IFramework implements !!!!!!!!!!");
		return 0;
	}
	@Override
	public boolean isOpenPersonalRecommand(){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IFrameworkFunction");
		if(implMethod != null){
			Object object = implMethod.invoke("isOpenPersonalRecommand", 1149057828);
			return (Boolean) object;
		}
		Log.e("summer", "not found com.oblatia.framework.summer.IFramework implements !!!!!!!!!!");
		return false;
	}
	@Override
	public String getMode2(){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IFrameworkFunction");
		if(implMethod != null){
			Object object = implMethod.invoke("getMode2", 1959895353);
			return (String) object;
		}
		Log.e("summer", "not found com.oblatia.framework.summer.IFramework implements !!!!!!!!!!");
		return null;
	}
	@Override
	public boolean isYoungMode(){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IFrameworkFunction");
		if(implMethod != null){
			Object object = implMethod.invoke("isYoungMode", 1408661969);
			return (Boolean) object;
		}
		Log.e("summer", "not found com.oblatia.framework.summer.IFramework implements !!!!!!!!!!");
		return false;
	}
	/**
	 * The cast is to Long, so an Integer result would throw ClassCastException even though the
	 * return type is long. A missing implementation returns 0.
	 */
	@Override
	public long getVirtualUserId(){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IFrameworkFunction");
		if(implMethod != null){
			Object object = implMethod.invoke("getVirtualUserId", -586530437);
			return (Long) object;
		}
		Log.e("summer", "not found com.oblatia.framework.summer.IFramework implements !!!!!!!!!!");
		return 0;
	}
	@Override
	public String getBBID(){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IFrameworkFunction");
		if(implMethod != null){
			Object object = implMethod.invoke("getBBID", -75696719);
			return (String) object;
		}
		Log.e("summer", "not found com.oblatia.framework.summer.IFramework implements !!!!!!!!!!");
		return null;
	}
	/**
	 * Follows the same Long cast rule as getVirtualUserId; the two ids are fetched by distinct
	 * method names on the same implementation.
	 */
	@Override
	public long getRealUserId(){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IFrameworkFunction");
		if(implMethod != null){
			Object object = implMethod.invoke("getRealUserId", 2063072634);
			return (Long) object;
		}
		Log.e("summer", "not found com.oblatia.framework.summer.IFramework implements !!!!!!!!!!");
		return 0;
	}
	/**
	 * One of three recommendation flags, along with isOpenEcoRecommend and
	 * isOpenPersonalRecommand. Each is fetched by its own call, so reading all three costs three
	 * lookups.
	 */
	@Override
	public boolean isOpenAdRecommand(){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IFrameworkFunction");
		if(implMethod != null){
			Object object = implMethod.invoke("isOpenAdRecommand", 1260457377);
			return (Boolean) object;
		}
		Log.e("summer", "not found com.oblatia.framework.summer.IFramework implements !!!!!!!!!!");
		return false;
	}
	/**
	 * Returns the String as the implementation gives it, or null when none is registered. Nothing
	 * is cached, so each call repeats the lookup.
	 */
	@Override
	public String getOaid(){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IFrameworkFunction");
		if(implMethod != null){
			Object object = implMethod.invoke("getOaid", -75278621);
			return (String) object;
		}
		Log.e("summer", "not found com.oblatia.framework.summer.IFramework implements !!!!!!!!!!");
		return null;
	}
	/**
	 * Separate from getBbDay: each reads its own method name, and this class does no formatting or
	 * parsing of either String.
	 */
	@Override
	public String getBabyBirthday(){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IFrameworkFunction");
		if(implMethod != null){
			Object object = implMethod.invoke("getBabyBirthday", -1716967447);
			return (String) object;
		}
		Log.e("summer", "not found com.oblatia.framework.summer.IFramework implements !!!!!!!!!!");
		return null;
	}
}
