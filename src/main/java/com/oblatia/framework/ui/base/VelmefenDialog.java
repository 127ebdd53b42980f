/*
 * Dialog base over FrameworkDialog that sets a right-to-left layout direction at construction when
 * ScreenUtils.isRtl says so, reports every touch to TouchStaticsManager together with the current
 * activity, registers in DialogTracker while attached to a window, and passes its decor view to
 * GrayColorFilterManager after show.
 */
package com.oblatia.framework.ui.base;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.oblatia.framework.base.FrameworkDialog;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.ui.touchstatics.TouchStaticsManager;
import com.oblatia.framework.ui.utils.GrayColorFilterManager;
import com.oblatia.framework.ui.utils.ScreenUtils;

public class VelmefenDialog extends FrameworkDialog {

	private void adapterAr() {
		setLayoutDirection();
	}

	protected VelmefenDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		adapterAr();

	}

	public VelmefenDialog(Context context, int theme) {
		super(context, theme);
		adapterAr();
	}

	public VelmefenDialog(Context context) {
		super(context);
		adapterAr();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Touches are reported before normal dispatch, and the super result is returned unchanged.
		TouchStaticsManager.getInstance().handleTouch(WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity(),ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with untrack on detach, so hasDialogs reflects the dialogs currently attached.
		DialogTracker.getInstance().track(this);

	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		DialogTracker.getInstance().untrack(this);
	}


	public void setLayoutDirection() {
		try {
			// Any exception is printed and swallowed so the constructor still completes.
			if ((ScreenUtils.isRtl()))
				getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		if (window != null) {
			GrayColorFilterManager.getInstance().makeGray(window.getDecorView());
		}
	}
}
