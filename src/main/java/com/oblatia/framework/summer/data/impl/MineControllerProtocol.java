/*
 * Forwards each method of the calendar MineControllerProtocol interface to an implementation that
 * ProtocolInterpreter looks up at call time under the class name
 * com.oblatia.framework.summer.data.method.MineControllerProtocolStub. Every method follows the
 * same pattern. It fetches a BaseMethod for that name, then calls invoke when a result is needed
 * or invokeNoResult for void methods, passing the method name as a string, a fixed number and the
 * arguments in their declared order. When the lookup yields null, the call is logged under the
 * "summer" tag and the method returns null, 0 or false, which callers cannot tell apart from real
 * results. The class has no fields, so calls need no particular order.
 */
package com.oblatia.framework.summer.data.impl;

import android.util.Log;

import com.velmefen.seeyou.ui.activity.my.mode.BabyOutDialogManager;
import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

import app.callback2.HomeDateListener;
import app.callback2.SelectionListener;

/**
 * Shares its simple name with the interface it implements, which is why the interface is written
 * with its full package name here.
 */
public class MineControllerProtocol extends BaseImpl implements com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol {


	@Override
	public void clearCache() {
		// The lookup runs again on every call, and nothing in this class keeps the returned
		// BaseMethod between calls.
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineControllerProtocolStub");
		if (baseMethod != null) {
			// The method name is a plain string that the compiler does not check, so renaming the
			// interface method leaves this string unchanged.
			baseMethod.invokeNoResult("clearCache", -759238347);
			
		} else {
			// The message names the interface rather than the looked-up class, so searching the
			// log for the stub class name will not find it; the same text is repeated in every
			// method below.
			Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol implements !!!!!!!!!!");
		}
	}

	@Override
	public void deleteAllSavingRecords() {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineControllerProtocolStub");
		if (baseMethod != null) {
			baseMethod.invokeNoResult("deleteAllSavingRecords", -176943726);
			
		} else {
			Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol implements !!!!!!!!!!");
		}
	}

	@Override
	public String getBabyDateStr(java.util.Date fromDate,java.util.Date toDate) {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineControllerProtocolStub");
		// obj starts as null and is reassigned only on the success path, where it holds the raw
		// result until the cast.
		Object obj = null;
		if (baseMethod != null) {
			// Both dates are forwarded in the order received, and no check is made here that
			// fromDate comes before toDate.
			obj = baseMethod.invoke("getBabyDateStr", -956015561, fromDate,toDate);
			// The cast to String raises ClassCastException if the target returns any other type.
			return (java.lang.String)obj;
		} else {
			Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol implements !!!!!!!!!!");
		}
		// Reached only after a failed lookup, but a successful call can also return null through
		// the cast above, so null alone does not signal a missing implementation.
		return null;
	}

	@Override
	public String getCommunityName(android.content.Context context) {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineControllerProtocolStub");
		Object obj = null;
		if (baseMethod != null) {
			// The Context is passed through unchanged; this class neither stores it nor reads from
			// it.
			obj = baseMethod.invoke("getCommunityName", 1617099605, context);
			return (java.lang.String)obj;
		} else {
			Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol implements !!!!!!!!!!");
		}
		return null;
	}

	@Override
	public String getValue() {
		// Equals the simple name at the end of the lookup string used by every other method in
		// this class.
		return "MineControllerProtocolStub";
	}

	@Override
	public int getbabySavingRecordCount() {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineControllerProtocolStub");
		Object obj = null;
		if (baseMethod != null) {
			obj = baseMethod.invoke("getbabySavingRecordCount", -847988712);
			// The result is cast to Integer and then unboxed to int, so the target must return a
			// non-null Integer or unboxing throws NullPointerException.
			return (java.lang.Integer)obj;
		} else {
			Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol implements !!!!!!!!!!");
		}
		// This is the same value a real count of zero would give, so 0 does not by itself show
		// that the lookup failed.
		return 0;
	}

	@Override
	public void handleCloseReminderAfterPregnancyThreeMonth(android.content.Context context) {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineControllerProtocolStub");
		if (baseMethod != null) {
			baseMethod.invokeNoResult("handleCloseReminderAfterPregnancyThreeMonth", -1336908180, context);
			
		} else {
			Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol implements !!!!!!!!!!");
		}
	}

	@Override
	public boolean hasBirthdate() {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineControllerProtocolStub");
		Object obj = null;
		if (baseMethod != null) {
			obj = baseMethod.invoke("hasBirthdate", 1999751027);
			// The Boolean is unboxed to boolean, so the same non-null rule applies as for the
			// count above. This holds for every boolean method in this class.
			return (java.lang.Boolean)obj;
		} else {
			Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol implements !!!!!!!!!!");
		}
		// With no implementation found, callers see false, the same as a real "no birthdate"
		// answer.
		return false;
	}

	@Override
	public boolean isCurrentAtLeast13() {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineControllerProtocolStub");
		Object obj = null;
		if (baseMethod != null) {
			obj = baseMethod.invoke("isCurrentAtLeast13", -1811901847);
			return (java.lang.Boolean)obj;
		} else {
			Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol implements !!!!!!!!!!");
		}
		return false;
	}

	@Override
	public boolean isCurrentAtLeast13ByBirthday(java.util.Calendar today,java.util.Date birthday) {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineControllerProtocolStub");
		Object obj = null;
		if (baseMethod != null) {
			// Unlike isCurrentAtLeast13, the reference day and the birthday come from the caller
			// and are forwarded as they are, in that order.
			obj = baseMethod.invoke("isCurrentAtLeast13ByBirthday", 5814829, today,birthday);
			return (java.lang.Boolean)obj;
		} else {
			Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol implements !!!!!!!!!!");
		}
		return false;
	}

	@Override
	public boolean isCurrentAtLeast18() {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineControllerProtocolStub");
		Object obj = null;
		if (baseMethod != null) {
			obj = baseMethod.invoke("isCurrentAtLeast18", -1811901842);
			return (java.lang.Boolean)obj;
		} else {
			Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol implements !!!!!!!!!!");
		}
		return false;
	}

	@Override
	public boolean isMixBbj() {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineControllerProtocolStub");
		Object obj = null;
		if (baseMethod != null) {
			obj = baseMethod.invoke("isMixBbj", -399744520);
			return (java.lang.Boolean)obj;
		} else {
			Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol implements !!!!!!!!!!");
		}
		return false;
	}

	@Override
	public boolean isMotherCardStyle() {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineControllerProtocolStub");
		Object obj = null;
		if (baseMethod != null) {
			obj = baseMethod.invoke("isMotherCardStyle", -2096931212);
			return (java.lang.Boolean)obj;
		} else {
			Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol implements !!!!!!!!!!");
		}
		return false;
	}

	@Override
	public boolean isMotherMix() {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineControllerProtocolStub");
		Object obj = null;
		if (baseMethod != null) {
			obj = baseMethod.invoke("isMotherMix", 563223183);
			return (java.lang.Boolean)obj;
		} else {
			Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol implements !!!!!!!!!!");
		}
		return false;
	}

	@Override
	public boolean isOpenGrayPattern() {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineControllerProtocolStub");
		Object obj = null;
		if (baseMethod != null) {
			obj = baseMethod.invoke("isOpenGrayPattern", -309914503);
			return (java.lang.Boolean)obj;
		} else {
			Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol implements !!!!!!!!!!");
		}
		return false;
	}

	@Override
	public void notifyServiceUpdate(android.content.Context context,int type) {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineControllerProtocolStub");
		if (baseMethod != null) {
			// Neither context nor type is checked here, so any int value reaches the target.
			baseMethod.invokeNoResult("notifyServiceUpdate", -693658025, context,type);
			
		} else {
			Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol implements !!!!!!!!!!");
		}
	}

	@Override
	public void postYuChanQiChangeEvent(java.util.Calendar dueDate) {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineControllerProtocolStub");
		if (baseMethod != null) {
			baseMethod.invokeNoResult("postYuChanQiChangeEvent", 1577570494, dueDate);
			
		} else {
			Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol implements !!!!!!!!!!");
		}
	}

	@Override
	public boolean registerAlarmInService(android.content.Context context,java.lang.String action,java.util.Calendar calendar,long id,java.lang.String message,boolean repeat,long interval,java.lang.String extra) {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineControllerProtocolStub");
		Object obj = null;
		if (baseMethod != null) {
			// All eight arguments are forwarded in declared order. The result is false both when
			// the target returns false and when no implementation is found.
			obj = baseMethod.invoke("registerAlarmInService", -539475704, context,action,calendar,id,message,repeat,interval,extra);
			return (java.lang.Boolean)obj;
		} else {
			Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol implements !!!!!!!!!!");
		}
		return false;
	}

	@Override
	public void showBabyOutDialog(android.app.Activity activity, boolean flag, java.util.Calendar startCalendar, java.util.Calendar endCalendar, BabyOutDialogManager.BabyOutCallback callback) {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineControllerProtocolStub");
		if (baseMethod != null) {
			// This overload and the four-argument one at the end of the class pass the same name
			// string but different numbers and argument lists. Here flag goes second, right after
			// activity.
			baseMethod.invokeNoResult("showBabyOutDialog", 1601126039, activity,flag,startCalendar,endCalendar,callback);
			
		} else {
			Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol implements !!!!!!!!!!");
		}
	}

	@Override
	public void showBabyOutDialogFromErTaiBaby(android.app.Activity activity, long babyId, java.util.Calendar calendar, BabyOutDialogManager.BabyOutCallback callback) {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineControllerProtocolStub");
		if (baseMethod != null) {
			// babyId is forwarded as a long, after activity and before the calendar.
			baseMethod.invokeNoResult("showBabyOutDialogFromErTaiBaby", -1967270880, activity,babyId,calendar,callback);
			
		} else {
			Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol implements !!!!!!!!!!");
		}
	}

	@Override
	public void showDateDialog(android.app.Activity activity, java.util.Calendar calendar, SelectionListener listener) {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineControllerProtocolStub");
		if (baseMethod != null) {
			// The listener is only passed on and nothing here calls it, so after a failed lookup
			// it is never notified by this class.
			baseMethod.invokeNoResult("showDateDialog", 368748156, activity,calendar,listener);
			
		} else {
			Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol implements !!!!!!!!!!");
		}
	}

	@Override
	public void showHandlerDateDialog(android.app.Activity activity, int year, int month, int day, SelectionListener listener) {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineControllerProtocolStub");
		if (baseMethod != null) {
			// year, month and day are passed as separate ints, where showDateDialog passes a
			// single Calendar. No range check happens here, so the target receives whatever values
			// the caller gives.
			baseMethod.invokeNoResult("showHandlerDateDialog", 444201237, activity,year,month,day,listener);
			
		} else {
			Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol implements !!!!!!!!!!");
		}
	}

	@Override
	public void showHomeDialog(android.app.Activity activity, java.util.Calendar calendar, HomeDateListener listener) {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineControllerProtocolStub");
		if (baseMethod != null) {
			// Takes a HomeDateListener, as showYuceHomeDialog does, while showSetHomeDialog and
			// the showBabyOutDialog overloads take a BabyOutCallback.
			baseMethod.invokeNoResult("showHomeDialog", 2014043804, activity,calendar,listener);
			
		} else {
			Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol implements !!!!!!!!!!");
		}
	}

	@Override
	public void showSetHomeDialog(android.app.Activity activity, java.util.Calendar calendar, java.util.Calendar startCalendar, java.util.Calendar endCalendar, BabyOutDialogManager.BabyOutCallback callback) {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineControllerProtocolStub");
		if (baseMethod != null) {
			// The dialog's own calendar is passed before the start and end calendars; keep this
			// argument order in step with the target.
			baseMethod.invokeNoResult("showSetHomeDialog", 1483368454, activity,calendar,startCalendar,endCalendar,callback);
			
		} else {
			Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol implements !!!!!!!!!!");
		}
	}

	@Override
	public void showYuceHomeDialog(android.app.Activity activity, java.util.Calendar calendar, java.util.Calendar startCalendar, java.util.Calendar endCalendar, HomeDateListener listener) {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineControllerProtocolStub");
		if (baseMethod != null) {
			// Shares its argument layout with showSetHomeDialog except for the last argument,
			// which is a HomeDateListener here.
			baseMethod.invokeNoResult("showYuceHomeDialog", 2720446, activity,calendar,startCalendar,endCalendar,listener);
			
		} else {
			Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol implements !!!!!!!!!!");
		}
	}

	@Override
	public void showBabyOutDialog(android.app.Activity activity, java.util.Calendar startCalendar, java.util.Calendar endCalendar, BabyOutDialogManager.BabyOutCallback callback) {
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineControllerProtocolStub");
		if (baseMethod != null) {
			// This overload has no flag. It sends the same name string as the five-argument
			// showBabyOutDialog, and only the number and the argument count differ between the two
			// calls.
			baseMethod.invokeNoResult("showBabyOutDialog", -156627949, activity,startCalendar,endCalendar,callback);
			
		} else {
			Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol implements !!!!!!!!!!");
		}
	}


}
