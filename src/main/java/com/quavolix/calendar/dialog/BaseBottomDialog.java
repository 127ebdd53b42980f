/*
 * Gives subclasses a title-less dialog pinned to the bottom of the screen with a slide-up
 * animation, its content taken from getLayoutId. The window width is set to the display width
 * during construction and again after each super.show, so it spans the screen once visible.
 */
package com.quavolix.calendar.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.sdk.core.DisplayUtils;

public abstract class BaseBottomDialog extends VelmefenDialog {
	protected Context context;

	public BaseBottomDialog(Context context) {
		super(context);
		this.context = context;
		initWindow(context);
	}

	private void initWindow(Context context) {
		try {
			// 隐藏标题
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Called from this constructor, before a subclass's own field initializers run, so
			// getLayoutId must not depend on those fields.
			setContentView(getLayoutId());
			layoutView.setBackgroundDrawable(new ColorDrawable(0x0000ff00));
			Window window = getWindow();
			ColorDrawable drawable = new ColorDrawable(0x0000ff00);
			window.getAttributes().width = DisplayUtils.getDisplayWidth(context);
			window.setBackgroundDrawable(drawable);
			// 设置显示在底部
			window.setGravity(Gravity.BOTTOM);
			// 设置底部弹出动画
			window.setWindowAnimations(R.style.DialogBottomAnimation_NEW);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void show() {
		super.show();
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.width = DisplayUtils.getDisplayWidth(context);
		getWindow().setAttributes(layoutParams);
	}

	public abstract int getLayoutId();

}
