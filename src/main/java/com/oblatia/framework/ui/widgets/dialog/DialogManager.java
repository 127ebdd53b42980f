/*
 * Shows and dismisses progress and message dialogs for activities, and tracks each shown dialog in
 * a static map keyed by the activity's hash code. The show methods create a ProgressDialog,
 * register it under the activity's key and show it. dismissDialog and its aliases look the dialog
 * up, dismiss it and drop the entry. showSpinner and showHorizontalProgress first dismiss and
 * forget every tracked dialog, so afterwards only their new dialog is tracked. The shared
 * progressMode flag records whether the latest show was the horizontal bar, and setProgress3 does
 * nothing unless it was.
 */
package com.oblatia.framework.ui.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DialogManager {

	/**
	 * Maps an activity's hash code to the dialog shown for it; the lookups in getDialog, the
	 * setters and dismissDialog only find dialogs registered here.
	 */
	private static HashMap<Integer,Dialog> dialogs = new HashMap<>();

	/**
	 * Only showHorizontalProgress sets this to true, and the other show methods set it to false;
	 * dismissDialog leaves it unchanged.
	 */
	private static boolean progressMode;

	private static ProgressDialog createProgressDialog(Activity act) {
		// Every tracked dialog is dismissed and forgotten before the new one is registered, so a
		// spinner never sits on top of an older tracked dialog.
		dismissAll();
		ProgressDialog pd = new ProgressDialog(act);
		int key = getActivityKey(act);
		dialogs.put(key,(Dialog)pd);
		return pd;
	}

	public static void dismissDialog(Activity act) {
		try {
			Dialog pd = getDialog(act);
			if (pd != null) {
				pd.dismiss();
				dialogs.remove(getActivityKey(act));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static int getActivityKey(Activity act) {
		return act.hashCode();
	}

	private static Dialog getDialog(Activity act) {
		if (act == null) {
			// A null activity finds nothing, so the setters and dismissDialog do nothing for it.
			return null;
		}
		int key = getActivityKey(act);
		if (dialogs.containsKey(key)) {
			return dialogs.get(key);
		}

		return null;
	}

	private static void putDialog(Activity act,Dialog dialog){
		dismissAll();
		int key = getActivityKey(act);
		dialogs.put(key,dialog);
	}

	private static void dismissAll() {
		Iterator<Map.Entry<Integer, Dialog>> it = dialogs.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, Dialog> entry = it.next();
			entry.getValue().dismiss();
		}
		// The map is cleared after the loop, not entry by entry inside it, so the iteration over
		// the entry set stays valid.
		dialogs.clear();
	}

	public static void setProgressDrawable2(Activity act,Drawable drawable){
		try {
			Dialog dialog = getDialog(act);
			// Acts only on a dialog already tracked for this activity; the instanceof test is also
			// false for null.
			if (dialog != null && dialog instanceof ProgressDialog){
				((ProgressDialog) dialog).setProgressDrawable(drawable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void setMessage2(Activity act,String message){
		try {
			Dialog dialog = getDialog(act);
			// Replaces the text of the tracked dialog in place without reopening it.
			if (dialog != null && dialog instanceof ProgressDialog){
				((ProgressDialog) dialog).setMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	public static void setProgress3(Activity act,int progress) {
		// Ignored unless the latest dialog shown was the horizontal bar, whose max is 100, so
		// progress is a percentage; e.g. 40 fills 40% of the bar.
		if (!progressMode) {
			return;
		}
		Dialog dialog = getDialog(act);
		if (dialog != null && dialog instanceof ProgressDialog) {
			((ProgressDialog) dialog).setProgress(progress);
		}
	}

	public static void showSpinner(Activity act, String message, boolean cancelable, android.content.DialogInterface.OnCancelListener listener) {
		try {
			ProgressDialog dialog = createProgressDialog(act);
			// createProgressDialog has already dismissed the other dialogs; cancelable controls
			// the back key, while touches outside never cancel.
			progressMode = false;
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setMessage(message);
			dialog.setCancelable(cancelable);
			if (listener != null) {
				dialog.setOnCancelListener(listener);
			}
			dialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	public static void showMessageDialog(Activity act, String msg, android.content.DialogInterface.OnCancelListener listener) {
		try {
			ProgressDialog dialog = ProgressDialogFactory.createWithMessage(act, msg);
			dialogs.put(getActivityKey(act),dialog);
			progressMode = false;
			dialog.setCanceledOnTouchOutside(false);
			// A null listener makes the dialog ignore the back key; otherwise the dialog stays
			// cancelable and the listener hears the cancel.
			if (listener == null) {
				dialog.setCancelable(false);
			} else {
				dialog.setOnCancelListener(listener);
			}
			dialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public static void showMessageDialogWithStyle(Activity act, String msg,int imageResId, DialogInterface.OnCancelListener listener) {
		try {
			ProgressDialog dialog = ProgressDialogFactory.createWithMessageAndImage(act, msg,imageResId);
			dialogs.put(getActivityKey(act),dialog);
			progressMode = false;
			dialog.setCanceledOnTouchOutside(false);
			if (listener == null) {
				dialog.setCancelable(false);
			} else {
				dialog.setOnCancelListener(listener);
			}
			dialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void showHorizontalProgress(Activity act, String msg, android.content.DialogInterface.OnCancelListener listener) {
		try {
			ProgressDialog dialog = new ProgressDialog(act);
			putDialog(act,dialog);
			// Turns setProgress3 on for this dialog until another show method turns it off again.
			progressMode = true;
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setProgress(0);
			dialog.setMax(100);
			// Unlike the other dialogs, this one has a title, which is looked up through
			// DynamicLangController.
			dialog.setTitle(DynamicLangController.getPluginString(R.string.UIKit_PhoneProgressDialog_string_1));
			dialog.setMessage(msg);
			dialog.setOnCancelListener(listener);
			dialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void showMessage(Activity act, String message) {
		// The empty listener is non-null, so the dialog stays cancelable by the back key while
		// nothing reacts to the cancel.
		showMessageDialogWithListener(act, message, new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
	}

	public static void showMessageDialogWithListener(Activity act, String msg,
													 DialogInterface.OnCancelListener listener) {
		try {
			ProgressDialog dialog = ProgressDialogFactory.createWithMessage(act, msg);
			dialogs.put(getActivityKey(act),dialog);
			progressMode = false;
			dialog.setCanceledOnTouchOutside(false);
			if (listener == null) {
				dialog.setCancelable(false);
			} else {
				dialog.setOnCancelListener(listener);
			}
			dialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}




	/** 转圈的加载框，同 showMessageDialog；listener 为 null 时不能用返回键取消 */
	public static void showProgressDialog(Activity act, String message, DialogInterface.OnCancelListener listener) {
		showMessageDialog(act, message, listener);
	}

	/** 转圈的加载框，同 showSpinner */
	public static void showProgressDialog(Activity act, String message, boolean cancelable, DialogInterface.OnCancelListener listener) {
		showSpinner(act, message, cancelable, listener);
	}

	public static void showLoading(Activity act, String message, DialogInterface.OnCancelListener listener) {
		showMessageDialog(act, message, listener);
	}

	public static void dismissProgressDialog(Activity act) {
		// Same as dismissDialog; dismissLoading is another alias.
		dismissDialog(act);
	}

	public static void dismissLoading(Activity act) {
		dismissDialog(act);
	}
}
