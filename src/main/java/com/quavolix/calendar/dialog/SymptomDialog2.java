/*
 * Dialog that holds a SymptomDialogListener for its caller. Besides setListener, its only
 * behaviour is dismissDialogEx, which closes the dialog and swallows any exception.
 */
package com.quavolix.calendar.dialog;

import android.content.Context;

import com.quavolix.calendar.model.SymptomModel;
import com.oblatia.framework.ui.base.VelmefenDialog;

public class SymptomDialog2 extends VelmefenDialog {
	public SymptomDialogListener listener;

	public SymptomDialog2(Context context) {
		super(context);
	}

	public void setListener(SymptomDialogListener l) {
		listener = l;
	}

	public interface SymptomDialogListener {
		void onConfirm();

		void onSymptomSelected(SymptomModel symptom);

		void onCancel();
	}

	public void dismissDialogEx() {
		try {
			this.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
