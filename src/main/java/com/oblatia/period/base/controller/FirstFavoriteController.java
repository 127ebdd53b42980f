/*
 * Shows a one-time tip dialog the first time a user favorites or likes something. A boolean in
 * FileStorage reads true by default and is set to false by markTipShown. Both show methods check
 * the flag, clear it, post the dialog to the activity's UI thread, and return whether a tip was
 * shown.
 */
package com.oblatia.period.base.controller;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.period.base.R;

/**
 * 第一次收藏点赞提示
 * 
 */
public class FirstFavoriteController {
	private static final String KEY = "first_favorite_sp_key";
	private static FirstFavoriteController instance = null;

	public static FirstFavoriteController getInstance() {
		if (instance == null) {
			synchronized (FirstFavoriteController.class) {
				if (instance == null) {
					instance = new FirstFavoriteController();
				}
			}
		}
		return instance;
	}

	public FirstFavoriteController() {

	}

	/**
	 * The flag is cleared before the dialog runs, so the tip is not offered again even if the
	 * activity goes away before the dialog appears.
	 */
	public boolean showTip(final Activity activity) {
		if (shouldShowTip(activity)) {
			markTipShown(activity);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ConfirmDialog d = new ConfirmDialog(activity,
							DynamicLangController
									.getPluginString(R.string.period_base_FirstFavoriteController_string_1),
							DynamicLangController
									.getPluginString(R.string.period_base_FirstFavoriteController_string_2));
					d.setButtonOkText(DynamicLangController
							.getPluginString(R.string.period_base_FirstFavoriteController_string_3));
					d.showOneButton();
				}
			});
			return true;
		}
		return false;
	}

	public boolean showTipWithListener(final Activity activity,
			final ConfirmDialog.ConfirmDialogListener listener) {
		// Works like showTip, but also passes the dialog's button clicks to the given listener.
		if (shouldShowTip(activity)) {
			markTipShown(activity);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ConfirmDialog d = new ConfirmDialog(activity,
							DynamicLangController
									.getPluginString(R.string.period_base_FirstFavoriteController_string_1),
							DynamicLangController
									.getPluginString(R.string.period_base_FirstFavoriteController_string_2));
					d.setButtonOkText(DynamicLangController
							.getPluginString(R.string.period_base_FirstFavoriteController_string_3));
					d.showOneButton();
					d.setOnClickListener(listener);
				}
			});
			return true;
		}
		return false;
	}

	public void markTipShown(Context context) {
		// Once false is written, shouldShowTip returns false from then on; nothing in this class
		// sets it back to true.
		FileStorage.putBoolean(context, KEY, false);
	}

	public boolean shouldShowTip(Context context) {
		return FileStorage.getBoolean(context, KEY, true);
	}
}
