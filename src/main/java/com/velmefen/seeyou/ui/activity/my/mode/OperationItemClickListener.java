/*
 * Dispatches taps in the pregnancy operation menu on the type stored in each BottomDialogItem.
 * Type 1 picks an end date and closes the pregnancy, type 2 adds a baby, and type 3 asks for
 * delete confirmation. BabyAddResultListener and DeleteConfirmListener read this listener's fields
 * and report back through the same callback, activity and calendar.
 */
package com.velmefen.seeyou.ui.activity.my.mode;

import android.app.Activity;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.baby.BabyAddActivity;
import com.velmefen.seeyou.ui.activity.my.mode.event.ModeIntentParam;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.circle.R;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

class OperationItemClickListener implements BottomDialog.BottomDialogItemListener {
    final ModeYuchanqiController controller;
    final List items;
    final ModeYuchanqiController.OperationCallback callback;
    final Activity activity;
    final Calendar calendar;
    final int mode;

    public OperationItemClickListener(ModeYuchanqiController controller, List items, ModeYuchanqiController.OperationCallback callback, Activity activity, Calendar calendar, int mode) {
        this.controller = controller;
        this.items = items;
        this.callback = callback;
        this.activity = activity;
        this.calendar = calendar;
        this.mode = mode;
    }

    @Override
    public void onItemClick(final int position, String item) {

        // A position outside the item list reports onError(-1) instead of acting.
        if (position >= 0 && position < items.size()) {
            // A type other than 1, 2 or 3 falls through the switch without calling the callback.
            int op = ((BottomDialogItem) items.get(position)).type;
            switch (op) {
                case 1:
                    ModeYuchanqiController.selectEndDateAndClose(activity,calendar,callback);
                    break;
                case 2:
                    // Mode 10 opens the add-baby screen directly with request code 102, and its
                    // result reaches callback through BabyAddResultListener.
                    if (mode == 10){
                        BabyAddActivity.enterActivityWithCallBack(activity, 102, true, new BabyAddResultListener(this));
                    }else {
                        HashMap<String, Object> params = new HashMap<>();
                        // Every other mode routes to the mode welcome page with a ModeIntentParam
                        // flagged as a mode change, plus from 3 and fromType 2. No result reaches
                        // callback from this branch.
                        ModeIntentParam modeIntentParam = new ModeIntentParam(true, false, false, mode, 2);
                        modeIntentParam.isModeChange = true;
                        PregnancyModel pregnancy = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getCurrentPregnancyModel();
                        // Only for such a pregnancy is its gestation id added under gestation_id.
                        // A null model adds nothing.
                        if (pregnancy != null && pregnancy.getPregnancy_end() == 1) {//已终止
                            modeIntentParam.nextTypeParams.put("gestation_id", pregnancy.getGestation_id());
                        }
                        params.put("from", 3);
                        params.put("extraParams", modeIntentParam);
                        params.put("fromType", 2);
                        Router.getInstance().open("oblatia:///mode/welcome",params);
                    }
                    break;
                case 3:
                    // Deletion happens only after OK in DeleteConfirmListener. Its cancel reports
                    // onError(-1).
                    ConfirmDialog confirmDialog = new ConfirmDialog(activity, DynamicLangController.getPluginString(R.string.dialog_delete_pregnancy_alert_title),
                            DynamicLangController.getPluginString(R.string.dialog_delete_pregnancy_alert_content));
                    confirmDialog.setOnClickListener(
                            new DeleteConfirmListener(this));
                    confirmDialog.show();
                    break;
            }
        } else {
            if (null != callback) {
                callback.onError(-1);
            }

        }
    }
}
