/*
 * Checks a baby built from a name, avatar url, gender and birthday, then turns the resulting check
 * state into either a dialog or a direct callback result. interceptAddBabyInBbj builds the model,
 * asks a fresh BabyAddController for its state, and branches on that number. The private helpers
 * open the matching controller dialog and report the user's choice. States 6, 5 and 8 only show a
 * dialog and never reach callback. States not listed do nothing.
 */
package com.velmefen.seeyou.protocol.routeimpl;

import android.app.Activity;

import androidx.core.util.Pair;

import com.velmefen.seeyou.ui.activity.baby.controller.BabyAddController;
import com.velmefen.seeyou.ui.activity.baby.controller.BabyController;
import com.velmefen.seeyou.ui.dialog.SameBabyDialog;
import com.quavolix.calendar.model.BabyModel;
import com.oblatia.framework.summer.Protocol;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import callback.ResultCallback;

/**
 * Every result reaches callback as a Pair whose first value is the state reported by refreshBabyStatus.
 */
@Protocol("Protocol_BBjToMine")
public class BBjToMineImpl {

    private void show1To4Dialog(final BabyAddController controller, final Activity mActivity, final int state , final ResultCallback callback) {
        controller.showBabyInfoDialog(mActivity,
            new Runnable() {
                @Override
                public void run() {
                    // This dialog offers no choice, so both Pair values are the state, which is
                    // (10, 10) for the only caller.
                    callback.onResult(new Pair<>(state, state));
                    }
            });
    }

    private void showSameDialog(final BabyAddController controller, final Activity mActivity, final int state , final ResultCallback callback) {
        controller.showBabySwitchDialog(mActivity, new SameBabyDialog.SameBabyListener() {
            @Override
            public void onAnotherBabyClick() {
                // Another baby gives a second value of 2 and the same baby gives 1, so (1, 2) or
                // (1, 1). Cancel reports nothing, so callback may never fire.
                callback.onResult(new Pair<>(state, 2));
            }
            @Override
            public void onCancelClick() {
            }
            @Override
            public void onSameBabyClick() {
                callback.onResult(new Pair<>(state, 1));
            }
        });
    }

    private void showChoiceDialog(final BabyAddController controller, final Activity mActivity, final int state , final ResultCallback callback) {
        controller.showBabySelectDialog(mActivity, new ResultCallback() {
            @Override
            public void onResult(Object o) {
                // The dialog's result object is forwarded unchanged as the second value, e.g. (4,
                // o).
                callback.onResult(new Pair<>(state, o));
            }
        });
    }

    public void interceptAddBabyInBbj(final Activity mActivity, String name, String url, int gender, long birthday, final ResultCallback callback) {
        // With no callback, no check runs and no dialog is shown.
        if(callback == null){
            return;
        }
        BabyModel babyModel = BabyController.getInstance().buildBabyModel(name, url, gender, birthday);

        // A new controller is created on every call, and the dialogs opened later use this same
        // instance.
        final BabyAddController babyAddController = new BabyAddController(true);
        // 根据检查结果状态分别处理
        babyAddController.refreshBabyStatus(babyModel, false, new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer state) {
                if (6 == state) {
                    babyAddController.showEnterBabyDialog(mActivity, false);

                } else if (4 == state) {
                    showChoiceDialog(babyAddController, mActivity, state, callback);
                } else if (1 == state) {
                    // 相同宝宝弹框
                    showSameDialog(babyAddController, mActivity, state, callback);
                } else if (2 == state || 3 == state) {
                    // States 2 and 3 skip any dialog and report (state, state) at once.
                    callback.onResult(new Pair<>(state, state));
                } else if (5 == state) {
                    babyAddController.showBabyInfo(mActivity);
                } else if (8 == state) {
                    babyAddController.showBabyErrorDialog(mActivity);
                } else if (10 == state) {
                    // 显示1-4弹框
                    show1To4Dialog(babyAddController, mActivity, state, callback);
                }
                // Function1 needs a Unit return type, so null is returned.
                return null;
            }
        });
    }
}
