/*
 * Exposes developer-tool actions under the protocol key "DevelopKitProtocol", so other modules
 * reach them through the protocol interpreter rather than by direct calls. The actions touch the
 * default baby record, period data, the door info screen, the invite-comment check and the CR
 * toggle. testTcp, resetBBJToolTipShownState and postIOInfo have empty bodies and do nothing when
 * called.
 */
package com.velmefen.seeyou.protocol;

import androidx.fragment.app.Fragment;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.protocol.stub.cr.ICRCommondReceiverFactory;
import com.velmefen.seeyou.ui.application.controller.door.InviteCommentManager;
import com.velmefen.seeyou.ui.application.controller.door.local.DoorInfoFragment;
import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.repair.DataRepairManager;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;

import app.AppContextHolder;

@Protocol("DevelopKitProtocol")
public class DevelopKitProtocol {

	public void setBabyGenderUnknown() {
		BabyModel baby = BabyInfoController.getInstance().getDefaultBaby();
		// With no default baby, nothing is changed and no toast is shown.
		if (baby!=null){
			baby.setGender(0);
			// The gender set on the model is only kept once the model is written back through
			// updateBabyLocal; the toast follows that write.
			BabyInfoController.getInstance().updateBabyLocal(baby);
			ToastUtils2.showToastSafe(AppContextHolder.getContext(),
					DynamicLangController.getPluginString(R.string.app_DevelopKitProtocol_string_1));
		}
	}

	public void clearPeriodData() {
		// Delegates entirely to clearAllData, with no confirmation step or toast.
		DataRepairManager.getInstance().clearAllData();
	}

	public Fragment getDoorInfoFragment() {
		return DoorInfoFragment.newInstance();
	}

	public void testTcp() {
	}

	public void resetBBJToolTipShownState() {
	}

	public void postIOInfo(String filePath) {
	}

	public void controlInviteComment() {
		InviteCommentManager.getInstance().scheduleCheck(AppContextHolder.getContext(), 1);
	}

	public void handleCREnable() {
		// Resolves the CR receiver through the protocol interpreter and hands it whatever activity
		// is on top at call time, together with a dialog theme.
		ProtocolInterpreter.getDefault().create(ICRCommondReceiverFactory.class).handleCREnable(WatcherManager2.getInstance().getActivityWatcher().getTopActivity(), R.style.Theme_AppCompat_Dialog);
	}
}
