/*
 * Forwards the calendar module's MineForCalendarRouteStub interface calls to an implementation
 * that ProtocolInterpreter looks up on each call under
 * com.oblatia.framework.summer.data.method.MineForCalendarRoute. Void methods go through
 * invokeNoResult and boolean queries through invoke, each passing the method name, a fixed number
 * and the arguments in order. When no implementation is found, the call is logged under the
 * "summer" tag and boolean queries return false, so a missing implementation reads as every
 * reminder being off.
 */
package com.oblatia.framework.summer.data.impl;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolInterpreter;

/**
 * Has the same simple name as the interface it implements, so the interface must be written with
 * its full package name.
 */
public class MineForCalendarRouteStub extends BaseImpl implements com.quavolix.calendar.procotol.router.stub.MineForCalendarRouteStub {


	@Override
	public void enterWeightReminderActivity(Context context) {
		// Looked up again on every call, since this class holds no state.
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineForCalendarRoute");
		if (baseMethod != null) {
			baseMethod.invokeNoResult("enterWeightReminderActivity", 682578216, context);
			
		} else {
			// The logged text names the interface, not the looked-up MineForCalendarRoute class.
			Log.e("summer", "not found com.quavolix.calendar.procotol.router.stub.MineForCalendarRouteStub implements !!!!!!!!!!");
		}
	}

	@Override
	public String getValue() {
		// Returns the lookup target's simple name, which has no Stub suffix even though this
		// class's own name does.
		return "MineForCalendarRoute";
	}

	@Override
	public void handleBaobaoJiLogin(Activity activity, Callback callback, boolean flag) {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineForCalendarRoute");
		if (baseMethod != null) {
			// callback and flag are forwarded unchanged. Nothing here calls the callback, so after
			// a failed lookup this class never invokes it.
			baseMethod.invokeNoResult("handleBaobaoJiLogin", 1195162188, activity,callback,flag);
			
		} else {
			Log.e("summer", "not found com.quavolix.calendar.procotol.router.stub.MineForCalendarRouteStub implements !!!!!!!!!!");
		}
	}

	@Override
	public boolean isOpenPailuanReminder() {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineForCalendarRoute");
		Object obj = null;
		if (baseMethod != null) {
			obj = baseMethod.invoke("isOpenPailuanReminder", 1652912492);
			// The result is unboxed from Boolean, so the target must return a non-null value, as
			// in the other queries here.
			return (java.lang.Boolean)obj;
		} else {
			Log.e("summer", "not found com.quavolix.calendar.procotol.router.stub.MineForCalendarRouteStub implements !!!!!!!!!!");
		}
		// A failed lookup gives false, the same answer as a reminder that is really off.
		return false;
	}

	@Override
	public boolean isOpenRecordWeightRemind() {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineForCalendarRoute");
		Object obj = null;
		if (baseMethod != null) {
			obj = baseMethod.invoke("isOpenRecordWeightRemind", 656860738);
			return (java.lang.Boolean)obj;
		} else {
			Log.e("summer", "not found com.quavolix.calendar.procotol.router.stub.MineForCalendarRouteStub implements !!!!!!!!!!");
		}
		return false;
	}

	@Override
	public boolean isOpenTempReminder() {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineForCalendarRoute");
		Object obj = null;
		if (baseMethod != null) {
			obj = baseMethod.invoke("isOpenTempReminder", 1805610266);
			return (java.lang.Boolean)obj;
		} else {
			Log.e("summer", "not found com.quavolix.calendar.procotol.router.stub.MineForCalendarRouteStub implements !!!!!!!!!!");
		}
		return false;
	}

	@Override
	public boolean isWeightReminderAlreadyClose(Context context) {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineForCalendarRoute");
		Object obj = null;
		if (baseMethod != null) {
			// This is the only query in the class that takes a Context, and it forwards the
			// Context as given.
			obj = baseMethod.invoke("isWeightReminderAlreadyClose", 2045525099, context);
			return (java.lang.Boolean)obj;
		} else {
			Log.e("summer", "not found com.quavolix.calendar.procotol.router.stub.MineForCalendarRouteStub implements !!!!!!!!!!");
		}
		return false;
	}

	@Override
	public void openWeightReminder(Context context) {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineForCalendarRoute");
		if (baseMethod != null) {
			baseMethod.invokeNoResult("openWeightReminder", -584518933, context);
			
		} else {
			Log.e("summer", "not found com.quavolix.calendar.procotol.router.stub.MineForCalendarRouteStub implements !!!!!!!!!!");
		}
	}

	@Override
	public void removePeriodByStart(java.util.Calendar start) {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineForCalendarRoute");
		if (baseMethod != null) {
			// The caller's Calendar object itself is passed on, because no copy is made here.
			baseMethod.invokeNoResult("removePeriodByStart", 1746996028, start);
			
		} else {
			Log.e("summer", "not found com.quavolix.calendar.procotol.router.stub.MineForCalendarRouteStub implements !!!!!!!!!!");
		}
	}

	@Override
	public void setFirstClickReportExport() {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineForCalendarRoute");
		if (baseMethod != null) {
			baseMethod.invokeNoResult("setFirstClickReportExport", 1013506530);
			
		} else {
			Log.e("summer", "not found com.quavolix.calendar.procotol.router.stub.MineForCalendarRouteStub implements !!!!!!!!!!");
		}
	}

	@Override
	public void showChangeModeDialog(Activity activity, int mode) {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineForCalendarRoute");
		if (baseMethod != null) {
			// mode is forwarded without any range check.
			baseMethod.invokeNoResult("showChangeModeDialog", 2119041714, activity,mode);
			
		} else {
			Log.e("summer", "not found com.quavolix.calendar.procotol.router.stub.MineForCalendarRouteStub implements !!!!!!!!!!");
		}
	}


}
