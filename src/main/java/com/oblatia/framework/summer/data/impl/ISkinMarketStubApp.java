/*
 * Forwards each skin-market call to an implementation found at run time instead of calling it
 * directly. Each method asks ProtocolInterpreter's default instance for the BaseMethod registered
 * under the SkinMarketFunc class path. It then invokes that method by name, with a fixed integer
 * and the original arguments. No state is kept between calls, so the lookup runs again on every
 * call. When the lookup yields null, the call is logged under the "summer" tag and skipped, and
 * methods that return a value return null or false.
 */
package com.oblatia.framework.summer.data.impl;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.listener.FollowListener;
import com.oblatia.period.base.model.DecorationModel;
import com.oblatia.period.base.model.SkinModel;

public class ISkinMarketStubApp extends BaseImpl implements com.velmefen.seeyou.protocol.ISkinMarketStubApp {
	
	@Override
	public String getValue() {
		// The returned string matches the last segment of the class path that every method below
		// looks up.
		return "SkinMarketFunc";
	}
	
	@Override
	public void addModel(StatisticsModel model) {
	
		// The lookup runs on each call and nothing is cached, so a target registered later is
		// found on the next call.
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SkinMarketFunc");
	
		if (method != null) {
	
			// invokeNoResult is used because the interface method is void, and the model is handed
			// over unchanged.
			method.invokeNoResult("addModel", -483946036,model);
	
		} else {
	 
			// A missing target is only logged and no exception reaches the caller, so the
			// statistics model is dropped without notice.
			Log.e("summer","not found com.velmefen.seeyou.protocol.ISkinMarketStubApp implements !!!!!!!!!!");
		}
	}
	
	@Override
	public void addStatusModel(DecorationModel model,int action,int decorateType) {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SkinMarketFunc");
	
		if (method != null) {
	
			// Arguments go in the same order as the interface parameters: model, action, then
			// decorateType.
			method.invokeNoResult("addStatusModel", 1170695669,model,action,decorateType);
	
		} else {
	 
			Log.e("summer","not found com.velmefen.seeyou.protocol.ISkinMarketStubApp implements !!!!!!!!!!");
		}
	}
	
	@Override
	public void copyFileAndUseThemeNight(Activity activity,SkinModel data,boolean isShowDialog,SkinCallback callback) {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SkinMarketFunc");
	
		if (method != null) {
	
			// activity, data, isShowDialog and callback are forwarded as they are, and any outcome
			// can reach the caller only through callback.
			method.invokeNoResult("copyFileAndUseThemeNight", 1628572063,activity,data,isShowDialog,callback);
	
		} else {
	 
			Log.e("summer","not found com.velmefen.seeyou.protocol.ISkinMarketStubApp implements !!!!!!!!!!");
		}
	}
	
	@Override
	public void doStatistic() {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SkinMarketFunc");
	
		if (method != null) {
	
			// With no arguments, only the name and the integer select the target call.
			method.invokeNoResult("doStatistic", 278034693);
	
		} else {
	 
			Log.e("summer","not found com.velmefen.seeyou.protocol.ISkinMarketStubApp implements !!!!!!!!!!");
		}
	}
	
	@Override
	public Intent getMySkinActivityIntent() {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SkinMarketFunc");
	
		if (method != null) {
	
			// invoke returns an Object that is cast to Intent, so a result of any other type
			// throws ClassCastException here.
			return (Intent)method.invoke("getMySkinActivityIntent", 981996714);
	
		} else {
	 
			Log.e("summer","not found com.velmefen.seeyou.protocol.ISkinMarketStubApp implements !!!!!!!!!!");
		}
	// This line is reached only when the lookup failed, so callers must handle a null Intent.
	return null;
	}
	
	@Override
	public SkinModel getNightSkinModel(FollowListener listener) {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SkinMarketFunc");
	
		if (method != null) {
	
			// The cast expects the target to yield a SkinModel or null, and the listener is passed
			// through untouched.
			return (SkinModel)method.invoke("getNightSkinModel", -586412723,listener);
	
		} else {
	 
			Log.e("summer","not found com.velmefen.seeyou.protocol.ISkinMarketStubApp implements !!!!!!!!!!");
		}
	return null;
	}
	
	@Override
	public Intent getSkinActivityIntent(int id_,int decorate_id,String text,SkinCallback callback) {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SkinMarketFunc");
	
		if (method != null) {
	
			// The four arguments are forwarded in declared order, and what they mean is decided by
			// the target.
			return (Intent)method.invoke("getSkinActivityIntent", -54969865,id_,decorate_id,text,callback);
	
		} else {
	 
			Log.e("summer","not found com.velmefen.seeyou.protocol.ISkinMarketStubApp implements !!!!!!!!!!");
		}
	return null;
	}
	
	@Override
	public Intent getSkinDetailActivityIntentFromBanner(int skinid) {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SkinMarketFunc");
	
		if (method != null) {
	
			return (Intent)method.invoke("getSkinDetailActivityIntentFromBanner", -1514784912,skinid);
	
		} else {
	 
			Log.e("summer","not found com.velmefen.seeyou.protocol.ISkinMarketStubApp implements !!!!!!!!!!");
		}
	return null;
	}
	
	@Override
	public Intent getSkinHomeActivityIntent(String enter) {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SkinMarketFunc");
	
		if (method != null) {
	
			// enter is forwarded as given, including null.
			return (Intent)method.invoke("getSkinHomeActivityIntent", -434574452,enter);
	
		} else {
	 
			Log.e("summer","not found com.velmefen.seeyou.protocol.ISkinMarketStubApp implements !!!!!!!!!!");
		}
	return null;
	}
	
	@Override
	public Intent getSpecialSkinActivityIntent(String specialId) {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SkinMarketFunc");
	
		if (method != null) {
	
			return (Intent)method.invoke("getSpecialSkinActivityIntent", -759353698,specialId);
	
		} else {
	 
			Log.e("summer","not found com.velmefen.seeyou.protocol.ISkinMarketStubApp implements !!!!!!!!!!");
		}
	return null;
	}
	
	@Override
	public Intent getSpecialSkinDetailActivityIntent(int specialId) {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SkinMarketFunc");
	
		if (method != null) {
	
			return (Intent)method.invoke("getSpecialSkinDetailActivityIntent", -1765807801,specialId);
	
		} else {
	 
			Log.e("summer","not found com.velmefen.seeyou.protocol.ISkinMarketStubApp implements !!!!!!!!!!");
		}
	return null;
	}
	
	@Override
	public void handleNightSkinIsHasNewVersion() {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SkinMarketFunc");
	
		if (method != null) {
	
			// Nothing comes back from this call, so the caller cannot tell whether the target ran
			// or was missing.
			method.invokeNoResult("handleNightSkinIsHasNewVersion", -1533025253);
	
		} else {
	 
			Log.e("summer","not found com.velmefen.seeyou.protocol.ISkinMarketStubApp implements !!!!!!!!!!");
		}
	}
	
	@Override
	public void intDataBase() {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SkinMarketFunc");
	
		if (method != null) {
	
			// This is void like the other no-argument calls, and a missing target leaves the work
			// undone with only a log line.
			method.invokeNoResult("intDataBase", -1496112470);
	
		} else {
	 
			Log.e("summer","not found com.velmefen.seeyou.protocol.ISkinMarketStubApp implements !!!!!!!!!!");
		}
	}
	
	@Override
	public boolean isDownloaderExist(String url) {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SkinMarketFunc");
	
		if (method != null) {
	
			// The cast to primitive boolean unboxes the result, so a null from invoke throws
			// NullPointerException instead of returning false.
			return (boolean)method.invoke("isDownloaderExist", 1735218001,url);
	
		} else {
	 
			Log.e("summer","not found com.velmefen.seeyou.protocol.ISkinMarketStubApp implements !!!!!!!!!!");
		}
	// Here false means the target was not found, which callers cannot tell apart from a real false
	// answer.
	return false;
	}
	
	@Override
	public void jumpSkinDetailActivitydoIntent(boolean isSpecialSkinclass,int skinid_descid,int manager_type,int decoreation_product_id) {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SkinMarketFunc");
	
		if (method != null) {
	
			// The four values keep their interface order: isSpecialSkinclass, skinid_descid,
			// manager_type, decoreation_product_id.
			method.invokeNoResult("jumpSkinDetailActivitydoIntent", -309333481,isSpecialSkinclass,skinid_descid,manager_type,decoreation_product_id);
	
		} else {
	 
			Log.e("summer","not found com.velmefen.seeyou.protocol.ISkinMarketStubApp implements !!!!!!!!!!");
		}
	}
	
	@Override
	public void jumpSkinHomeActivity() {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SkinMarketFunc");
	
		if (method != null) {
	
			// This overload and the one taking enter send the same method name with different
			// integers, so the name alone does not tell them apart.
			method.invokeNoResult("jumpSkinHomeActivity", -1843396743);
	
		} else {
	 
			Log.e("summer","not found com.velmefen.seeyou.protocol.ISkinMarketStubApp implements !!!!!!!!!!");
		}
	}
	
	@Override
	public void jumpSkinHomeActivity(String enter) {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SkinMarketFunc");
	
		if (method != null) {
	
			// This is the same name as the no-argument overload, but with its own integer and the
			// extra enter argument.
			method.invokeNoResult("jumpSkinHomeActivity", -401395664,enter);
	
		} else {
	 
			Log.e("summer","not found com.velmefen.seeyou.protocol.ISkinMarketStubApp implements !!!!!!!!!!");
		}
	}
	
	@Override
	public boolean loadSkinNewData() {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SkinMarketFunc");
	
		if (method != null) {
	
			// The same unboxing rule as isDownloaderExist applies, so a null result throws rather
			// than yielding false.
			return (boolean)method.invoke("loadSkinNewData", -576901017);
	
		} else {
	 
			Log.e("summer","not found com.velmefen.seeyou.protocol.ISkinMarketStubApp implements !!!!!!!!!!");
		}
	// A missing target returns false, the same value as a real "no new data" answer.
	return false;
	}
	
	@Override
	public void popModel() {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SkinMarketFunc");
	
		if (method != null) {
	
			method.invokeNoResult("popModel", 635904856);
	
		} else {
	 
			Log.e("summer","not found com.velmefen.seeyou.protocol.ISkinMarketStubApp implements !!!!!!!!!!");
		}
	}
	
	@Override
	public void setAction(String action) {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SkinMarketFunc");
	
		if (method != null) {
	
			method.invokeNoResult("setAction", 34844753,action);
	
		} else {
	 
			Log.e("summer","not found com.velmefen.seeyou.protocol.ISkinMarketStubApp implements !!!!!!!!!!");
		}
	}
	
	@Override
	public void startSkinDownloadService(SkinModel mode,String from,SkinCallback skinCallback) {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SkinMarketFunc");
	
		if (method != null) {
	
			// mode, from and skinCallback are forwarded, so any progress or result can only arrive
			// through skinCallback.
			method.invokeNoResult("startSkinDownloadService", -1980640367,mode,from,skinCallback);
	
		} else {
	 
			Log.e("summer","not found com.velmefen.seeyou.protocol.ISkinMarketStubApp implements !!!!!!!!!!");
		}
	}
	
	@Override
	public void switchAccount() {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SkinMarketFunc");
	
		if (method != null) {
	
			// The call carries no arguments, so the target must work out the account change
			// itself.
			method.invokeNoResult("switchAccount", 578922585);
	
		} else {
	 
			Log.e("summer","not found com.velmefen.seeyou.protocol.ISkinMarketStubApp implements !!!!!!!!!!");
		}
	}
	
	@Override
	public void updateStatusModel(DecorationModel model,int action) {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SkinMarketFunc");
	
		if (method != null) {
	
			// Unlike addStatusModel, only model and action are sent, with no decorateType.
			method.invokeNoResult("updateStatusModel", -1672730158,model,action);
	
		} else {
	 
			Log.e("summer","not found com.velmefen.seeyou.protocol.ISkinMarketStubApp implements !!!!!!!!!!");
		}
	}
	
}
