/*
 * Relays activity lifecycle events, page jumps and account-binding updates from the
 * HandlePeroidEvent interface to the handleDispatch method class. Every method repeats one
 * pattern: look up the class through ProtocolInterpreter, then call invokeNoResult with the
 * method's own name, a fixed number and its arguments in declared order. When the lookup returns
 * null, the method logs an error and does nothing. No state is kept, so nothing here depends on
 * the order of calls.
 */
package com.oblatia.framework.summer.data.impl;

import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

/**
 * Every method returns void, so a missing method class shows only in the summer error log.
 */
public class HandlePeroidEvent extends BaseImpl implements com.oblatia.app.common.olddispatch.HandlePeroidEvent {
	@Override
	public String getValue() { return "handleDispatch";}
	@Override
	public void activityOnRestart(android.app.Activity activity) { 
		// The lookup runs inside each call rather than once at construction, so the result
		// reflects what ProtocolInterpreter returns at call time.
		BaseMethod mtd = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.handleDispatch");
		if(mtd != null){
			 // The method name is plain text, so the compiler cannot check it against the
			 // receiving class.
			 mtd.invokeNoResult("activityOnRestart",874775902,activity);
		} else {
			// Without a registered class the restart event is dropped after this log line and
			// nothing is retried.
			Log.e("summer","not found com.oblatia.app.common.olddispatch.HandlePeroidEvent implements !!!!!!!!!!");
		}
	}
	@Override
	public void activityOnResume(android.app.Activity activity, boolean flag) { 
		BaseMethod mtd = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.handleDispatch");
		if(mtd != null){
			 // The flag travels after the activity, in this method's parameter order.
			 mtd.invokeNoResult("activityOnResume",-1026950424,activity,flag);
		} else {
			Log.e("summer","not found com.oblatia.app.common.olddispatch.HandlePeroidEvent implements !!!!!!!!!!");
		}
	}
	@Override
	public void activityOnStop(android.app.Activity activity) { 
		BaseMethod mtd = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.handleDispatch");
		if(mtd != null){
			 // Stop is forwarded like restart: same lookup and a single activity argument.
			 mtd.invokeNoResult("activityOnStop",283350831,activity);
		} else {
			Log.e("summer","not found com.oblatia.app.common.olddispatch.HandlePeroidEvent implements !!!!!!!!!!");
		}
	}
	@Override
	public void backToMainActivity(android.content.Context context) { 
		BaseMethod mtd = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.handleDispatch");
		if(mtd != null){
			 // This method takes a Context instead of an Activity, so callers need not hold an
			 // activity.
			 mtd.invokeNoResult("backToMainActivity",787185601,context);
		} else {
			Log.e("summer","not found com.oblatia.app.common.olddispatch.HandlePeroidEvent implements !!!!!!!!!!");
		}
	}
	@Override
	public void handleBannerItemClick(android.content.Context context, com.oblatia.framework.ui.model.CommunityBannerModel model, java.lang.String extra) { 
		BaseMethod mtd = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.handleDispatch");
		if(mtd != null){
			 // model and extra are passed as received, and this class does no null checks on any
			 // argument.
			 mtd.invokeNoResult("handleBannerItemClick",-1242323187,context,model,extra);
		} else {
			Log.e("summer","not found com.oblatia.app.common.olddispatch.HandlePeroidEvent implements !!!!!!!!!!");
		}
	}
	@Override
	public void hideWMMsg(android.app.Activity activity) { 
		BaseMethod mtd = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.handleDispatch");
		if(mtd != null){
			 // Forwarded with only the activity, like the lifecycle calls above.
			 mtd.invokeNoResult("hideWMMsg",461802102,activity);
		} else {
			Log.e("summer","not found com.oblatia.app.common.olddispatch.HandlePeroidEvent implements !!!!!!!!!!");
		}
	}
	@Override
	public void jumpCommunityBlock(android.content.Context context, int id) { 
		BaseMethod mtd = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.handleDispatch");
		if(mtd != null){
			 // The int id goes to invokeNoResult as an argument after context, and
			 // jumpCommunityHelp below uses the same two-argument shape.
			 mtd.invokeNoResult("jumpCommunityBlock",88612788,context,id);
		} else {
			Log.e("summer","not found com.oblatia.app.common.olddispatch.HandlePeroidEvent implements !!!!!!!!!!");
		}
	}
	@Override
	public void jumpCommunityHelp(android.content.Context context, int id) { 
		BaseMethod mtd = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.handleDispatch");
		if(mtd != null){
			 // Differs from jumpCommunityBlock only in the name string and number passed.
			 mtd.invokeNoResult("jumpCommunityHelp",-647629826,context,id);
		} else {
			Log.e("summer","not found com.oblatia.app.common.olddispatch.HandlePeroidEvent implements !!!!!!!!!!");
		}
	}
	@Override
	public void jumpCommunityRank(android.content.Context context, java.lang.String value) { 
		BaseMethod mtd = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.handleDispatch");
		if(mtd != null){
			 // Here the second argument is a String rather than an int, passed without conversion.
			 mtd.invokeNoResult("jumpCommunityRank",1693250091,context,value);
		} else {
			Log.e("summer","not found com.oblatia.app.common.olddispatch.HandlePeroidEvent implements !!!!!!!!!!");
		}
	}
	@Override
	public void jumpSpecialTopicActivity(android.content.Context context, int id, int extra) { 
		BaseMethod mtd = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.handleDispatch");
		if(mtd != null){
			 // Both ints go through in the order id, then extra.
			 mtd.invokeNoResult("jumpSpecialTopicActivity",-2013380736,context,id,extra);
		} else {
			Log.e("summer","not found com.oblatia.app.common.olddispatch.HandlePeroidEvent implements !!!!!!!!!!");
		}
	}
	@Override
	public void jumpToExpressionActivity(android.content.Context context) { 
		BaseMethod mtd = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.handleDispatch");
		if(mtd != null){
			 // The lookup name is the same full string in every method here, so moving the
			 // handleDispatch class means editing each copy.
			 mtd.invokeNoResult("jumpToExpressionActivity",743407591,context);
		} else {
			Log.e("summer","not found com.oblatia.app.common.olddispatch.HandlePeroidEvent implements !!!!!!!!!!");
		}
	}
	@Override
	public void jumpToExpressionDetailActivity(android.content.Context context, int id) { 
		BaseMethod mtd = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.handleDispatch");
		if(mtd != null){
			 // Pairs with jumpToExpressionActivity above: the same lookup, plus an id argument.
			 mtd.invokeNoResult("jumpToExpressionDetailActivity",-159705885,context,id);
		} else {
			Log.e("summer","not found com.oblatia.app.common.olddispatch.HandlePeroidEvent implements !!!!!!!!!!");
		}
	}
	@Override
	public void jumpToFeedBackActivity(android.content.Context context) { 
		BaseMethod mtd = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.handleDispatch");
		if(mtd != null){
			 mtd.invokeNoResult("jumpToFeedBackActivity",1564921652,context);
		} else {
			Log.e("summer","not found com.oblatia.app.common.olddispatch.HandlePeroidEvent implements !!!!!!!!!!");
		}
	}
	@Override
	public void jumpToLogin(android.content.Context context, boolean flag) { 
		BaseMethod mtd = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.handleDispatch");
		if(mtd != null){
			 // The flag is forwarded as given, and its meaning is left to the handleDispatch
			 // class.
			 mtd.invokeNoResult("jumpToLogin",180176155,context,flag);
		} else {
			Log.e("summer","not found com.oblatia.app.common.olddispatch.HandlePeroidEvent implements !!!!!!!!!!");
		}
	}
	@Override
	public void jumpToMessage(android.content.Context context) { 
		BaseMethod mtd = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.handleDispatch");
		if(mtd != null){
			 // Like the other context-only jumps, nothing is returned, so the caller gets no sign
			 // whether the jump was handled.
			 mtd.invokeNoResult("jumpToMessage",587085173,context);
		} else {
			Log.e("summer","not found com.oblatia.app.common.olddispatch.HandlePeroidEvent implements !!!!!!!!!!");
		}
	}
	@Override
	public void jumpToNewSkinFragmentActivity(android.content.Context context, int index) { 
		BaseMethod mtd = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.handleDispatch");
		if(mtd != null){
			 // index is not range-checked here, so whatever value arrives is forwarded.
			 mtd.invokeNoResult("jumpToNewSkinFragmentActivity",736886677,context,index);
		} else {
			Log.e("summer","not found com.oblatia.app.common.olddispatch.HandlePeroidEvent implements !!!!!!!!!!");
		}
	}
	@Override
	public void jumpToSkinDetailActivity(android.content.Context context, boolean flag, int id, int index, int type) { 
		BaseMethod mtd = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.handleDispatch");
		if(mtd != null){
			 // Five arguments go through in declared order (context, flag, id, index, type), and
			 // reordering the parameters here would shift every value on the receiving side.
			 mtd.invokeNoResult("jumpToSkinDetailActivity",-1159730718,context,flag,id,index,type);
		} else {
			Log.e("summer","not found com.oblatia.app.common.olddispatch.HandlePeroidEvent implements !!!!!!!!!!");
		}
	}
	@Override
	public void jumpToUseUcoinActivity(android.content.Context context) { 
		BaseMethod mtd = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.handleDispatch");
		if(mtd != null){
			 // This is one of several context-only jumps, which differ only in name and number.
			 mtd.invokeNoResult("jumpToUseUcoinActivity",-746153266,context);
		} else {
			Log.e("summer","not found com.oblatia.app.common.olddispatch.HandlePeroidEvent implements !!!!!!!!!!");
		}
	}
	@Override
	public void jumpToWebview(android.content.Context context, java.lang.String url, java.lang.String title, boolean flag, com.oblatia.framework.ui.listener.ProgressListener listener) { 
		BaseMethod mtd = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.handleDispatch");
		if(mtd != null){
			 // The listener is handed over as is, and this class neither calls it nor keeps a
			 // reference.
			 mtd.invokeNoResult("jumpToWebview",2015253412,context,url,title,flag,listener);
		} else {
			Log.e("summer","not found com.oblatia.app.common.olddispatch.HandlePeroidEvent implements !!!!!!!!!!");
		}
	}
	@Override
	public void jumpTodaySaleActivityNoTab(android.content.Context context, int id, java.lang.String title) { 
		BaseMethod mtd = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.handleDispatch");
		if(mtd != null){
			 // id and title follow context in that order.
			 mtd.invokeNoResult("jumpTodaySaleActivityNoTab",984378396,context,id,title);
		} else {
			Log.e("summer","not found com.oblatia.app.common.olddispatch.HandlePeroidEvent implements !!!!!!!!!!");
		}
	}
	@Override
	public void jumpTodaySaleActivityNoTabHasBtn(android.content.Context context) { 
		BaseMethod mtd = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.handleDispatch");
		if(mtd != null){
			 // Context-only counterpart of jumpTodaySaleActivityNoTab, with its own name and
			 // number.
			 mtd.invokeNoResult("jumpTodaySaleActivityNoTabHasBtn",-565530364,context);
		} else {
			Log.e("summer","not found com.oblatia.app.common.olddispatch.HandlePeroidEvent implements !!!!!!!!!!");
		}
	}
	@Override
	public void jumpTopicDetailActivity(android.content.Context context, java.lang.String id, int type) {	
		BaseMethod mtd = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.handleDispatch");
		if(mtd != null){
			 // Unlike the other topic and block jumps, the id here is a String, followed by an int
			 // type.
			 mtd.invokeNoResult("jumpTopicDetailActivity",-53629988,context,id,type);
		} else {
			Log.e("summer","not found com.oblatia.app.common.olddispatch.HandlePeroidEvent implements !!!!!!!!!!");
		}
	}
	@Override
	public void setBindingQQUserName(android.content.Context context, java.lang.String userName) { 
		BaseMethod mtd = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.handleDispatch");
		if(mtd != null){
			 // The user name is passed unmodified, so empty or null strings are forwarded the same
			 // way.
			 mtd.invokeNoResult("setBindingQQUserName",545762649,context,userName);
		} else {
			Log.e("summer","not found com.oblatia.app.common.olddispatch.HandlePeroidEvent implements !!!!!!!!!!");
		}
	}
	@Override
	public void setBindingSinaUserName(android.content.Context context, java.lang.String userName) { 
		BaseMethod mtd = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.handleDispatch");
		if(mtd != null){
			 // Mirrors setBindingQQUserName with a different method name and number, and both log
			 // the same error text when the class is missing.
			 mtd.invokeNoResult("setBindingSinaUserName",1317071024,context,userName);
		} else {
			Log.e("summer","not found com.oblatia.app.common.olddispatch.HandlePeroidEvent implements !!!!!!!!!!");
		}
	}

}
