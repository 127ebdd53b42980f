/*
 * Handles calendar title-tab mode switches under "CalendarTitleTab". Plain switches go to
 * ModeChangeUtil. pregnancyToMother tries BabyModeController's mother-mode check and, if that
 * throws, falls back to a plain switch unless the activity's class name contains
 * "CalendarNewIdentityActivity".
 */
package com.velmefen.seeyou.protocol;

import android.app.Activity;

import com.velmefen.seeyou.ui.activity.baby.controller.BabyModeController;
import com.velmefen.seeyou.util_seeyou.ModeChangeUtil;
import com.oblatia.framework.summer.Protocol;

@Protocol("CalendarTitleTab")
public class CalendarTitleTabImpl {



	public void changeMode(Activity activity, int from, int toMode){
		ModeChangeUtil.getInstance().navigateToMode(activity, from, toMode);
	}

	public void pregnancyToMother(Activity activity, int from, int mode){
		try {
			BabyModeController.create2(activity, mode).checkToMotherMode();
		}catch (Exception e){
			e.printStackTrace();
			if (activity != null && !activity.getClass().getName().contains("CalendarNewIdentityActivity")){
				changeMode(activity, from, mode);
			}
		}

	}
}
