/*
 * Controls the numeric red-dot badge on the home tabs and the polling tasks that feed it. Tab type
 * 0 is routed to NewsHomeRedPointTask and every other type to RedPointTaskUtil, both when stopping
 * and when rescheduling. updateBadge decides visibility from ActiveSkinController, then fills in
 * the count, styles it and calls adjustBadgeMargin. The refresh methods read an interval in
 * seconds, convert it to milliseconds and restart polling.
 */
package com.velmefen.seeyou.ui.activity.main;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.controller.ActiveSkinController;
import com.velmefen.seeyou.ui.activity.new_home.helper.NewsHomeRedPointTask;
import com.velmefen.seeyou.ui.activity.new_home.helper.RedPointTaskUtil;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * 首页tab 小红点的统一管理类
 */
public class MainTabHelper {
	private MainTabHelper() {
	}

	/**
	 * Returns the single instance that is built when InstanceHolder is first loaded.
	 */
	public static MainTabHelper getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * 隐藏小红点
	 * @param txtBadge
	 */
	public void hideBadge(Context context, TextView txtBadge) {
		if (txtBadge != null) {
			txtBadge.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏小红点，并且取消任务
	 * @param tabType tab类型
	 * @param txtBadge
	 */
	public void hideBadgeAndRefresh(int tabType,TextView txtBadge) {
		if (txtBadge != null) {
			txtBadge.setVisibility(View.GONE);
		}
		if(tabType == 0) {
			NewsHomeRedPointTask.getInstance().stopPolling();
		}else{
			RedPointTaskUtil.getInstance().stopPolling();
		}
	}
	/**
	 * txtTips must be non-null here, unlike in hideBadge. With tabType 1 and hasCurrentSkinTab
	 * true, the badge goes GONE and its old text is left as it was.
	 */
	public void updateBadge(Context context, TextView txtTips, int msgCount, int tabType) {
		if (tabType == 0) {
			// 有自定义tips 时
			if (ActiveSkinController.getInstance().isSkinLocked()) {
				txtTips.setVisibility(View.GONE);
			} else {
				txtTips.setVisibility(View.VISIBLE);
			}

		} else {
			// 小圈有自定义tips 时隐藏 小红点红点
			if (ActiveSkinController.getInstance().hasCurrentSkinTab()) {
				txtTips.setVisibility(View.GONE);
			} else {
				txtTips.setVisibility(View.VISIBLE);
			}
		}
		// Reading back the visibility that was just set skips the text, style and margin work for
		// a hidden badge.
		if (txtTips.getVisibility() != View.GONE) {
			// 赋值
			txtTips.setText(msgCount + "");

			ViewUtilController.getInstance().setBadgeWithStyle(context.getApplicationContext(), txtTips, msgCount, 0, 0, true);
			adjustBadgeMargin(context, txtTips, msgCount);
		}
	}

	/**
	 * 调整小红点的位置
	 * @param context
	 * @param txtTips
	 * @param msgCount
	 */
	public void adjustBadgeMargin(Context context, TextView txtTips, int msgCount) {
		// 动态调整红点
		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) txtTips.getLayoutParams();
		params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_1);
		int num = msgCount;
		// A count of zero or less is recovered from the text already shown. Non-numeric text is
		// logged and num stays at msgCount, so it falls into the one-digit branch.
		try {
			if (num <= 0) {
				num = Integer.parseInt(txtTips.getText().toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 根据位数调整右边距
		if (num >= 10) {
			// 2位数
			params.rightMargin = (DeviceUtils.getDisplayWidth(context) / 20) - 30;
		} else {
			// 1位数
			params.rightMargin = (DeviceUtils.getDisplayWidth(context) / 20) - 10;
		}
		// The right margin is a twentieth of the display width minus 30 for two or more digits,
		// else minus 10. On a 1080-wide display that gives 54-30=24 for "12" and 44 for "7". The
		// params were edited in place, so a new layout pass is requested.
		txtTips.requestLayout();
	}

	public void refreshTabByName(String name) {
		int type = RedPointTaskUtil.getInstance().getRedPointType(name);
		// Only types 1 and 2 reschedule; any other type returns and leaves the current polling
		// untouched.
		if (type != 1 && type != 2) {
			return;
		}
		long redPointTime = RedPointTaskUtil.getInstance().getRedPointTime(name);
		// Converts seconds to milliseconds, so 30 becomes 30000, which is passed as both timing
		// arguments after the old polling is stopped.
		redPointTime = redPointTime * 1000;
		RedPointTaskUtil.getInstance().stopPolling();
		RedPointTaskUtil.getInstance().scheduleRedPoint(name, redPointTime, redPointTime);
	}

	public void refreshDailyTab(Context context) {
		int type = DataSaverPrefs.getInstance(context.getApplicationContext()).getSuperscriptType();
		if (type != 1 && type != 2) {
			return;
		}
		long redPointTime = DataSaverPrefs.getInstance(context.getApplicationContext()).getSuperscriptInterval();
		redPointTime = redPointTime * 1000;
		NewsHomeRedPointTask.getInstance().stopPolling();
		NewsHomeRedPointTask.getInstance().startTask(redPointTime, redPointTime);

	}

	public void refreshTab(int mainTabType) {
		if (mainTabType == 0) {
			NewsHomeRedPointTask.getInstance().stopPolling();
		} else {
			RedPointTaskUtil.getInstance().stopPolling();
		}
	}

	public static class InstanceHolder {
		private static final MainTabHelper instance = new MainTabHelper();
	}
}
