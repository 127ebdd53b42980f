/*
 * Lets the user pick repeat days and reports them when the screen closes. enterActivity loads the
 * preselection into the shared WeekController and keeps the listener in a static field, and the
 * list shows WeekController's items through WeekAdapter. On destroy, each item's checked state is
 * written to WeekController.selection as 1 or 0, and that list is passed to the listener, which is
 * then dropped.
 */
package com.velmefen.seeyou.ui.activity.reminder.mianmo_reminder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.activity.TorneViaActivity;

import java.util.List;

public class WeekSelectActivity extends TorneViaActivity {

	public static void enterActivity(Context context, String defaultSelection, OnWeekSelectedListener callback) {
		// Loaded before startActivity so the shared items are ready when initUI builds the list.
		WeekController.getInstance().loadSelection(defaultSelection);
		WeekSelectActivity.callback = callback;

		Intent intent = new Intent();
		intent.setClass(context, WeekSelectActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Static, so only one listener is held; calling enterActivity again before the screen closes
	 * replaces it.
	 */
	private static OnWeekSelectedListener callback;

	public static interface OnWeekSelectedListener {
		public void onSelected(List<Integer> selected);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_reminder_week_selected;
	}

	private void initUI() {
		titleBarCommon.setTitle(DynamicLangController.getString(com.quavolix.circle.R.string.Seeyou_Mine_WeekSelectActivity_string_1));
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new WeekAdapter(this, WeekController.getInstance().getItems()));
		setListener();
	}

	private void setListener() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener receives WeekController's own selection list, rebuilt here in item order,
		// rather than a copy.
		WeekController.getInstance().selection.clear();
		List<WeekItem> items = WeekController.getInstance().getItems();
		for (int i = 0; i < items.size(); i++) {
			WeekItem item = items.get(i);
			WeekController.getInstance().selection.add(item.checked ? 1 : 0);
		}
		if (callback != null) {
			callback.onSelected(WeekController.getInstance().selection);
		}
		// Cleared so a later destroy does not call an old listener or keep its caller reachable.
		callback = null;
	}

}
