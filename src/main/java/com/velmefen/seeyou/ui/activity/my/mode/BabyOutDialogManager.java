/*
 * A lazily created singleton that forwards birth-date picker requests to a MineControllerProtocol
 * implementation, which it looks up through ProtocolInterpreter. The chosen date or the cancel
 * comes back through BabyOutCallback.
 */
package com.velmefen.seeyou.ui.activity.my.mode;

import android.app.Activity;

import com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol;
import com.oblatia.framework.summer.ProtocolInterpreter;

import java.util.Calendar;

public class BabyOutDialogManager {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static BabyOutDialogManager instance;

	public static BabyOutDialogManager getInstance() {
		if (instance == null) {
			instance = new BabyOutDialogManager();
		}
		return instance;
	}

	/**
	 * Each show method asks ProtocolInterpreter for the stub on every call rather than keeping
	 * one. This variant passes its lower bound as a long, while the others pass Calendar bounds.
	 */
	public void showBabyOutDialogFromErTaiBaby2(Activity activity, long minTime, Calendar babyout, BabyOutCallback callback) {
		MineControllerProtocol stub = ProtocolInterpreter.getDefault().create(MineControllerProtocol.class);
		stub.showBabyOutDialogFromErTaiBaby(activity, minTime, babyout, callback);
	}
	

	public void showBabyOutDialog2(Activity activity, Calendar maxTime,  Calendar calendarDefault, BabyOutCallback callback) {
		MineControllerProtocol stub = ProtocolInterpreter.getDefault().create(MineControllerProtocol.class);
		stub.showBabyOutDialog(activity, maxTime, calendarDefault, callback);
	}
	
	/**
	 * Works like showBabyOutDialog2 but calls the protocol overload that also takes flag. What
	 * flag changes is left to that implementation.
	 */
	public void showBabyOutDialogWithFlag(Activity activity, boolean flag,  Calendar maxTime, Calendar calendarDefault, BabyOutCallback callback) {
		MineControllerProtocol stub = ProtocolInterpreter.getDefault().create(MineControllerProtocol.class);
		stub.showBabyOutDialog(activity,flag, maxTime, calendarDefault, callback);
	}
	
	/**
	 * Callers get either onDateSelected with the chosen date or onCancle for the cancel path.
	 */
	public interface BabyOutCallback{
		public void onDateSelected(Calendar selectedDate);
		public void onCancle();
	}
}
