/*
 * Forwards every call of a home-to-main protocol interface to an implementation found at run time,
 * so the class keeps no state or logic of its own. Each method asks
 * ProtocolInterpreter.getDefault() for the BaseMethod registered under one fixed key. It then
 * calls invoke, or invokeNoResult for the void method, with the method name, a per-method number
 * and the caller's arguments, and casts the returned object to the declared type. When the lookup
 * yields null, it logs an error under the tag summer and returns null, 0 or false; the void method
 * just returns.
 */
package com.oblatia.framework.summer.data.impl;

import android.content.Context;
import android.util.Log;

import com.quavolix.calendar.model.BabyModel;
import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

import java.util.Calendar;
import java.util.Date;

/**
 * The interface has the same simple name as this class, so it is written fully qualified in the
 * implements clause and in every error message below.
 */
public class HomeBaseToMainStub extends BaseImpl implements com.oblatia.yunyu.babyweek.dratevio.protocol.HomeBaseToMainStub {
  @Override
  public String getAppName(){
		// The lookup is repeated on every call and never cached, so the result depends on what
		// getImplMethod returns at that moment; every method here uses this same key.
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.HomeBaseRouterMain");
		if(baseMethod!=null){
			// The result is cast to String, so the implementation must return a String or null;
			// any other type fails here with ClassCastException.
			return (String) baseMethod.invoke("getAppName",242723862);
		}else{
			Log.e("summer", "not found com.oblatia.yunyu.babyweek.dratevio.protocol.HomeBaseToMainStub implements !!!!!!!!!!");
			// Null is also what a caller sees if the implementation itself returns null, so the
			// value alone can't show whether an implementation was found.
			return null;
		}
	}  
  @Override
  public String getBabyDateStr(java.util.Date date,java.util.Date date2){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.HomeBaseRouterMain");
		if(baseMethod!=null){
			// Both dates go on unchanged, nulls included; this stub checks neither of them.
			return (String) baseMethod.invoke("getBabyDateStr",-956015561,date,date2);
		}else{
			Log.e("summer", "not found com.oblatia.yunyu.babyweek.dratevio.protocol.HomeBaseToMainStub implements !!!!!!!!!!");
			return null;
		}
	}  
  @Override
  public String getBabyDateStr4PregnancyHome(Calendar date,Calendar date2){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.HomeBaseRouterMain");
		if(baseMethod!=null){
			// This overload shares its method name with the Date overload further down, so only
			// the argument types and the number passed set the two calls apart.
			return (String) baseMethod.invoke("getBabyDateStr4PregnancyHome",-2115189809,date,date2);
		}else{
			Log.e("summer", "not found com.oblatia.yunyu.babyweek.dratevio.protocol.HomeBaseToMainStub implements !!!!!!!!!!");
			return null;
		}
	}  
  @Override
  public int getBabyGender(){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.HomeBaseRouterMain");
		if(baseMethod!=null){
			// The cast unboxes the result, so a null from the implementation throws
			// NullPointerException here instead of giving 0.
			return (int) baseMethod.invoke("getBabyGender",-465820883);
		}else{
			Log.e("summer", "not found com.oblatia.yunyu.babyweek.dratevio.protocol.HomeBaseToMainStub implements !!!!!!!!!!");
			// 0 doubles as the fallback when nothing is registered, so it can't be told apart from
			// a real result of 0.
			return 0;
		}
	}  
  @Override
  public boolean getPregnancySubscribeSwitch(){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.HomeBaseRouterMain");
		if(baseMethod!=null){
			return (boolean) baseMethod.invoke("getPregnancySubscribeSwitch",-559916121);
		}else{
			Log.e("summer", "not found com.oblatia.yunyu.babyweek.dratevio.protocol.HomeBaseToMainStub implements !!!!!!!!!!");
			return false;
		}
	}  
  @Override
  public int[] getPregnancyWeeksAndDays(){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.HomeBaseRouterMain");
		if(baseMethod!=null){
			// The array is returned as the implementation built it, or null; its length and the
			// meaning of each slot are not checked here.
			return (int[]) baseMethod.invoke("getPregnancyWeeksAndDays",1357971686);
		}else{
			Log.e("summer", "not found com.oblatia.yunyu.babyweek.dratevio.protocol.HomeBaseToMainStub implements !!!!!!!!!!");
			return null;
		}
	}  
  @Override
  public BabyModel getSelectBabyModel(){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.HomeBaseRouterMain");
		if(baseMethod!=null){
			return (BabyModel) baseMethod.invoke("getSelectBabyModel",-175295455);
		}else{
			Log.e("summer", "not found com.oblatia.yunyu.babyweek.dratevio.protocol.HomeBaseToMainStub implements !!!!!!!!!!");
			return null;
		}
	}  
  @Override
  public String getShareSmallImg(){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.HomeBaseRouterMain");
		if(baseMethod!=null){
			return (String) baseMethod.invoke("getShareSmallImg",-1804223867);
		}else{
			Log.e("summer", "not found com.oblatia.yunyu.babyweek.dratevio.protocol.HomeBaseToMainStub implements !!!!!!!!!!");
			return null;
		}
	}  
  @Override
  public String getSinaShareTag(){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.HomeBaseRouterMain");
		if(baseMethod!=null){
			return (String) baseMethod.invoke("getSinaShareTag",-460377254);
		}else{
			Log.e("summer", "not found com.oblatia.yunyu.babyweek.dratevio.protocol.HomeBaseToMainStub implements !!!!!!!!!!");
			return null;
		}
	}  
  @Override
  public long getUserId(Context context){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.HomeBaseRouterMain");
		if(baseMethod!=null){
			// Casting to long unboxes a Long, so the implementation must return a non-null Long;
			// an Integer would fail the cast.
			return (long) baseMethod.invoke("getUserId",1736725555,context);
		}else{
			Log.e("summer", "not found com.oblatia.yunyu.babyweek.dratevio.protocol.HomeBaseToMainStub implements !!!!!!!!!!");
			// Returns 0 when no implementation is found, the same value a real id of 0 would give.
			return 0;
		}
	}  
  @Override
  public long getUserIdReal(){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.HomeBaseRouterMain");
		if(baseMethod!=null){
			return (long) baseMethod.invoke("getUserIdReal",992354554);
		}else{
			Log.e("summer", "not found com.oblatia.yunyu.babyweek.dratevio.protocol.HomeBaseToMainStub implements !!!!!!!!!!");
			return 0;
		}
	}  
	@Override
	public String getValue() {
		// Matches the last segment of the lookup key used by every forwarding method, without its
		// package prefix.
		return "HomeBaseRouterMain";
	}
  @Override
  public Calendar getYuChanQi(){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.HomeBaseRouterMain");
		if(baseMethod!=null){
			return (Calendar) baseMethod.invoke("getYuChanQi",985498812);
		}else{
			Log.e("summer", "not found com.oblatia.yunyu.babyweek.dratevio.protocol.HomeBaseToMainStub implements !!!!!!!!!!");
			return null;
		}
	}  
  @Override
  public void savePregnancySubscribeSwitch(boolean switchOn){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.HomeBaseRouterMain");
		if(baseMethod!=null){
			// When no implementation is found, the switch value is dropped and only the log line
			// records the attempt; the caller gets no error.
			baseMethod.invokeNoResult("savePregnancySubscribeSwitch",1762219602,switchOn);
		}else{
			Log.e("summer", "not found com.oblatia.yunyu.babyweek.dratevio.protocol.HomeBaseToMainStub implements !!!!!!!!!!");
		}
	}  
  @Override
  public String getBabyDateStr4PregnancyHome(java.util.Date date,java.util.Date date2){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.HomeBaseRouterMain");
		if(baseMethod!=null){
			// Same method name as the Calendar overload above but a different number, which keeps
			// the two routed calls distinct.
			return (String) baseMethod.invoke("getBabyDateStr4PregnancyHome",1226281935,date,date2);
		}else{
			Log.e("summer", "not found com.oblatia.yunyu.babyweek.dratevio.protocol.HomeBaseToMainStub implements !!!!!!!!!!");
			return null;
		}
	} 
}
