/*
 * Base for the symptom screens, holding one static callback that enterActivity sets and the cancel
 * and confirm listeners read.
 */
package com.quavolix.calendar.activity.symptom;

import com.quavolix.calendar.activity.CalendarBaseActivity;
import com.quavolix.calendar.model.SymptomCommonModel;

public abstract class SymptomBaseActivity extends CalendarBaseActivity {
	public interface SymptomCallback {
		void onCancel();
		void onSave(SymptomCommonModel model);
		void onDismiss();
	}

	protected static SymptomCallback listener;
}
