/*
 * Routes a message module's calls into the host app through one BaseMethod, looked up by key from
 * ProtocolInterpreter on every call. Each method passes its name, a per-method number and its
 * arguments in declaration order, then casts any result to the declared type. When no
 * implementation is registered, methods log an error under the tag summer. Those with results
 * return null, 0 or false, and void methods return without doing anything. Callback registration,
 * navigation, version checks and notification queries all take this same path and share no state
 * within the class.
 */
package com.oblatia.framework.summer.data.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

import java.util.Map;

import callback.ResultCallback;

/**
 * Holds no fields, so instances are interchangeable; all behaviour comes from whatever
 * implementation the key resolves to at call time.
 */
public class IAppMessage extends BaseImpl implements com.oblatia.message.summer.IAppMessage {
  @Override
  public void addFollowCallback(ResultCallback resultCallback){
		// The same key is used by every method in this class, so all of them succeed or fail
		// together depending on that one registration.
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IAppMessageFunction");
		if(baseMethod!=null){
			// If the lookup fails, the callback is not handed on and nothing is registered through
			// this call; removeFollowCallback below routes the matching removal under the same
			// key.
			baseMethod.invokeNoResult("addFollowCallback",1737944328,resultCallback);
		}else{
			Log.e("summer", "not found com.oblatia.message.summer.IAppMessage implements !!!!!!!!!!");
		}
	}  
  @Override
  public void beginBiPosition(boolean begin){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IAppMessageFunction");
		if(baseMethod!=null){
			baseMethod.invokeNoResult("beginBiPosition",1012054685,begin);
		}else{
			Log.e("summer", "not found com.oblatia.message.summer.IAppMessage implements !!!!!!!!!!");
		}
	}  
  @Override
  public void cleanShowActivity(){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IAppMessageFunction");
		if(baseMethod!=null){
			// Takes no arguments, so only the method name and number reach the implementation.
			baseMethod.invokeNoResult("cleanShowActivity",1416677909);
		}else{
			Log.e("summer", "not found com.oblatia.message.summer.IAppMessage implements !!!!!!!!!!");
		}
	}  
  @Override
  public void doubtfulValiRedirect(Context context,boolean firstFlag,boolean secondFlag){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IAppMessageFunction");
		if(baseMethod!=null){
			// Both flags are forwarded by position, so swapping firstFlag and secondFlag at a call
			// site changes what the implementation receives with no compile error.
			baseMethod.invokeNoResult("doubtfulValiRedirect",1478389732,context,firstFlag,secondFlag);
		}else{
			Log.e("summer", "not found com.oblatia.message.summer.IAppMessage implements !!!!!!!!!!");
		}
	}  
  @Override
  public String getCommunityName(){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IAppMessageFunction");
		if(baseMethod!=null){
			// The String cast means the implementation must return a String or null.
			return (String) baseMethod.invoke("getCommunityName",-1645363618);
		}else{
			Log.e("summer", "not found com.oblatia.message.summer.IAppMessage implements !!!!!!!!!!");
			return null;
		}
	}  
  @Override
  public String getFuliButton(){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IAppMessageFunction");
		if(baseMethod!=null){
			return (String) baseMethod.invoke("getFuliButton",58643668);
		}else{
			Log.e("summer", "not found com.oblatia.message.summer.IAppMessage implements !!!!!!!!!!");
			return null;
		}
	}  
  @Override
  public String getIdentifyString(){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IAppMessageFunction");
		if(baseMethod!=null){
			return (String) baseMethod.invoke("getIdentifyString",993398579);
		}else{
			Log.e("summer", "not found com.oblatia.message.summer.IAppMessage implements !!!!!!!!!!");
			return null;
		}
	}  
  @Override
  public Intent getNotifyIntent(Context context,String str,String str2,String str3,String str4,int i){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IAppMessageFunction");
		if(baseMethod!=null){
			// Six arguments go on in declaration order with the int last, and the implementation
			// reads them by position, so their order here must match what it expects.
			return (Intent) baseMethod.invoke("getNotifyIntent",-2044634819,context,str,str2,str3,str4,i);
		}else{
			Log.e("summer", "not found com.oblatia.message.summer.IAppMessage implements !!!!!!!!!!");
			// Null comes back both when nothing is registered and when the implementation returns
			// null, so callers must check the Intent before using it.
			return null;
		}
	}  
  @Override
  public int getPublishShuoshuoLimitImageCount(){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IAppMessageFunction");
		if(baseMethod!=null){
			// The cast unboxes, so a null result throws; 0 is returned only when no implementation
			// is found.
			return (int) baseMethod.invoke("getPublishShuoshuoLimitImageCount",1045325240);
		}else{
			Log.e("summer", "not found com.oblatia.message.summer.IAppMessage implements !!!!!!!!!!");
			return 0;
		}
	}  
	@Override
	public String getValue() {
		// Last segment of the lookup key that every forwarding method uses.
		return "IAppMessageFunction";
	}
  @Override
  public Intent getWelcomeActivityIntent(){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IAppMessageFunction");
		if(baseMethod!=null){
			// Like getNotifyIntent, a null Intent here can mean either that no implementation is
			// found or that one returned null.
			return (Intent) baseMethod.invoke("getWelcomeActivityIntent",-1373440809);
		}else{
			Log.e("summer", "not found com.oblatia.message.summer.IAppMessage implements !!!!!!!!!!");
			return null;
		}
	}  
  @Override
  public void gotoModeSetting(Context context){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IAppMessageFunction");
		if(baseMethod!=null){
			baseMethod.invokeNoResult("gotoModeSetting",722997953,context);
		}else{
			Log.e("summer", "not found com.oblatia.message.summer.IAppMessage implements !!!!!!!!!!");
		}
	}  
  @Override
  public void handleADJump(Context context,CRModel crModel){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IAppMessageFunction");
		if(baseMethod!=null){
			// The CRModel is passed on as the same reference the caller gave; this method neither
			// reads nor checks it.
			baseMethod.invokeNoResult("handleADJump",-2137329157,context,crModel);
		}else{
			Log.e("summer", "not found com.oblatia.message.summer.IAppMessage implements !!!!!!!!!!");
		}
	}  
  @Override
  public void handleBackToMainActivity(Context context){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IAppMessageFunction");
		if(baseMethod!=null){
			baseMethod.invokeNoResult("handleBackToMainActivity",110565385,context);
		}else{
			Log.e("summer", "not found com.oblatia.message.summer.IAppMessage implements !!!!!!!!!!");
		}
	}  
  @Override
  public void handleCheckNewVersion(Activity activity){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IAppMessageFunction");
		if(baseMethod!=null){
			// Routed under its own name and number, separate from
			// handleCheckNewVersionExplainHotRed, even though both take only an Activity.
			baseMethod.invokeNoResult("handleCheckNewVersion",1800999847,activity);
		}else{
			Log.e("summer", "not found com.oblatia.message.summer.IAppMessage implements !!!!!!!!!!");
		}
	}  
  @Override
  public void handleCheckNewVersionExplainHotRed(Activity activity){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IAppMessageFunction");
		if(baseMethod!=null){
			baseMethod.invokeNoResult("handleCheckNewVersionExplainHotRed",1791552188,activity);
		}else{
			Log.e("summer", "not found com.oblatia.message.summer.IAppMessage implements !!!!!!!!!!");
		}
	}  
  @Override
  public boolean handleMessageItemClick(Context context,String str,String str2,String str3,String str4){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IAppMessageFunction");
		if(baseMethod!=null){
			// False is also the fallback on a failed lookup, so a missing implementation reads the
			// same as a false result.
			return (boolean) baseMethod.invoke("handleMessageItemClick",-1565354771,context,str,str2,str3,str4);
		}else{
			Log.e("summer", "not found com.oblatia.message.summer.IAppMessage implements !!!!!!!!!!");
			return false;
		}
	}  
  @Override
  public boolean hasNewVersion(Context context){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IAppMessageFunction");
		if(baseMethod!=null){
			// The boolean cast unboxes, so the implementation must return a non-null Boolean.
			return (boolean) baseMethod.invoke("hasNewVersion",-531296695,context);
		}else{
			Log.e("summer", "not found com.oblatia.message.summer.IAppMessage implements !!!!!!!!!!");
			return false;
		}
	}  
  @Override
  public boolean isDownloadIng(){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IAppMessageFunction");
		if(baseMethod!=null){
			// With no arguments, the answer rests entirely on state held by the implementation.
			return (boolean) baseMethod.invoke("isDownloadIng",1673774768);
		}else{
			Log.e("summer", "not found com.oblatia.message.summer.IAppMessage implements !!!!!!!!!!");
			return false;
		}
	}  
  @Override
  public boolean isQuavolixNotifyOpen(Context context){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IAppMessageFunction");
		if(baseMethod!=null){
			// The Context goes on as given; false is returned if the key resolves to nothing.
			return (boolean) baseMethod.invoke("isQuavolixNotifyOpen",1712325048,context);
		}else{
			Log.e("summer", "not found com.oblatia.message.summer.IAppMessage implements !!!!!!!!!!");
			return false;
		}
	}  
  @Override
  public boolean isNeedGotoBindPhoneByMsg(){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IAppMessageFunction");
		if(baseMethod!=null){
			return (boolean) baseMethod.invoke("isNeedGotoBindPhoneByMsg",-1730274244);
		}else{
			Log.e("summer", "not found com.oblatia.message.summer.IAppMessage implements !!!!!!!!!!");
			return false;
		}
	}  
  @Override
  public boolean isNotificationChatShow(Context context){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IAppMessageFunction");
		if(baseMethod!=null){
			return (boolean) baseMethod.invoke("isNotificationChatShow",-689960511,context);
		}else{
			Log.e("summer", "not found com.oblatia.message.summer.IAppMessage implements !!!!!!!!!!");
			return false;
		}
	}  
  @Override
  public boolean isParseChatShuoshuoUrl(){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IAppMessageFunction");
		if(baseMethod!=null){
			return (boolean) baseMethod.invoke("isParseChatShuoshuoUrl",-644012208);
		}else{
			Log.e("summer", "not found com.oblatia.message.summer.IAppMessage implements !!!!!!!!!!");
			return false;
		}
	}  
  @Override
  public boolean isPushOpen(Context context,int i){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IAppMessageFunction");
		if(baseMethod!=null){
			// The int goes on untouched beside the context; its valid range is set by the
			// implementation, not checked here.
			return (boolean) baseMethod.invoke("isPushOpen",-268252272,context,i);
		}else{
			Log.e("summer", "not found com.oblatia.message.summer.IAppMessage implements !!!!!!!!!!");
			return false;
		}
	}  
  @Override
  public boolean isShowMyFollowTopicInMessage(){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IAppMessageFunction");
		if(baseMethod!=null){
			// Returns false when no implementation is found, the same as a false answer from one.
			return (boolean) baseMethod.invoke("isShowMyFollowTopicInMessage",-346953);
		}else{
			Log.e("summer", "not found com.oblatia.message.summer.IAppMessage implements !!!!!!!!!!");
			return false;
		}
	}  
  @Override
  public boolean removeFollowCallback(ResultCallback resultCallback){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IAppMessageFunction");
		if(baseMethod!=null){
			// The boolean comes from the implementation; false is also returned when no
			// implementation is registered, so false alone doesn't confirm what happened.
			return (boolean) baseMethod.invoke("removeFollowCallback",-1521664405,resultCallback);
		}else{
			Log.e("summer", "not found com.oblatia.message.summer.IAppMessage implements !!!!!!!!!!");
			return false;
		}
	}  
  @Override
  public void sendMsgNumToRN(String str,Map<String, Object> map){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IAppMessageFunction");
		if(baseMethod!=null){
			// The map is forwarded as the same reference along with str; nothing in this method
			// reads or copies it.
			baseMethod.invokeNoResult("sendMsgNumToRN",347264739,str,map);
		}else{
			Log.e("summer", "not found com.oblatia.message.summer.IAppMessage implements !!!!!!!!!!");
		}
	} 
}
