/*
 * Shows an existing baby's details for editing and deletion, saving each change through
 * BabyController as soon as a field is set. The head picture, birthday, gender and name callbacks
 * all lead to saveBabyData, which marks the baby as edited and tells the static listener. Deletion
 * runs as a chain: report the click, check the baby count, wait for the relative-info sync, show a
 * confirmation dialog, then call babyDel, which posts a list-change event and finishes.
 * enterActivity sets the static listener and fromAddFlow before launch, and finish clears the
 * listener.
 */
package com.velmefen.seeyou.ui.activity.baby;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.AppContextHolder;
import app.FrameworkClient;

import babylist.BabyListChangedEvent;

import baobaoji.BabyDeletedEvent;

import com.velmefen.seeyou.ui.activity.baby.controller.BabyController;
import com.velmefen.seeyou.ui.activity.baby.mode.BabyLastRecordModel;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.circle.R;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.common.apm.util.NetworkUtil;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.imageuploader.result.ImageUploaderResult;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 宝宝详情界面（编辑）
public class BabyDetailActivity extends BaseBabyEditActivity {
    private static final String TAG3 = "BabyDetailActivity";
    /**
     * Set as soon as any save is issued. Together with babyDeleted, it makes finish open the
     * mix-success route when no listener was supplied.
     */
    private boolean babyEdited;
    private boolean babyDeleted;
    /**
     * Static so that enterActivity can hand it to the new instance without the Intent. It lives
     * until finish sets it to null, so a second enterActivity call before then replaces it.
     */
    private static OnBabyChangeListener sBabyChangeListener;
    /**
     * Written by every enterActivity call. When true, the dialogs' count-checked path deletes even
     * the checked baby without the mini-baby check.
     */
    static boolean fromAddFlow;
    /**
     * Created only when onCreate finds a baby model. Every use is null-guarded, so without it
     * checkNetworkThen runs its action at once.
     */
    private BabyRelativeInfoSyncer mSyncHelper;

    public interface OnBabyChangeListener {
        void onBabyEdit(BabyModel model);

        void onBabyDel(BabyModel model);
    }

    /**
     * 跳转至宝宝详情页
     *
     * @param babyData 宝宝数据模型
     * @param listener 宝宝编辑、删除的回调
     */
    public static void enterActivity(BabyModel babyData, OnBabyChangeListener listener) {
        // Passes haveBaby as false, so this entry path always resets fromAddFlow to false.
        enterActivity(false, babyData, listener);
    }

    private void initTitle() {
        getTitleBar().setTitle(DynamicLangController.getPluginString(R.string.Seeyou_Mine_BabyDetailActivity_string_1));
        setStatusbarGrayWithTitleBar();
    }

    private void setListener() {
        deleteBabyText.setVisibility(View.VISIBLE);
        deleteBabyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final boolean checkBabyCount = mBabyModel.getIsChecked() == 1 || fromAddFlow;
                reportDeleteClick();
                // The count check runs here first and the sync wait comes next. The dialog is then
                // opened with checkBabyCount false, so confirming goes straight to babyDel.
                checkBabyCountThen(new Runnable() {
                    @Override
                    public void run() {
                        checkNetworkThen(new Runnable() {
                            @Override
                            public void run() {
                                // A loaded record whose had flag is set picks the warning dialog.
                                // A null mLastRecord falls back to the plain dialog.
                                if (mLastRecord != null && mLastRecord.had) {
                                    showDeleteWithRecordDialog(false);
                                } else {
                                    showDeleteDialog(false);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitle();
        setListener();

        if (mBabyModel != null) {
            // The syncer receives the id and nickname as they are at creation. Its lifecycle
            // follows onStart, onStop and onDestroy below.
            mSyncHelper = new BabyRelativeInfoSyncer(this, mBabyModel.getBabyId(), mBabyModel.getNickname());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (mSyncHelper != null) {
            // Sync restarts on every onStart and is reset in onStop, so each return to the screen
            // begins a fresh sync. onDestroy cancels it for good.
            mSyncHelper.startSync();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mSyncHelper != null) {
            mSyncHelper.reset();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mSyncHelper != null) {
            mSyncHelper.cancelSync();
        }
    }

    /**
     * With a syncer, the action is handed to runAfterSync, and a toast is shown first if a sync is
     * still running. Without a syncer the action runs at once.
     */
    final void checkNetworkThen(final Runnable action) {
        if (mSyncHelper != null) {
            if (mSyncHelper.isSyncing())
                ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.not_network);

            mSyncHelper.runAfterSync(new Runnable() {
                @Override
                public void run() {
                    action.run();
                }
            });
            // Returning here keeps the action from running a second time through the direct call
            // below.
            return;
        }
        action.run();
    }

    /**
     * The count is checked only when the framework mode is 3, and any other mode runs the action
     * at once. In mode 3 the list loads asynchronously and the action runs only for two or more
     * babies. For example, one baby or a null list shows a toast and nothing is deleted.
     */
    final void checkBabyCountThen(final Runnable action) {
        if (FrameworkClient.getInstance().getMode() != 3) {
            action.run();
            return;
        }

        BabyController.getInstance().loadBabyList(new BabyController.ResultCallback<List<BabyModel>>() {
            @Override
            public void onResult(List<BabyModel> babies) {
                // The list callback can arrive after the screen is destroyed. Returning early
                // keeps a dialog from being opened on a dead activity.
                if (isDestroyed())
                    return;

                if (babies != null && (babies.size() >= 2)) {
                    action.run();
                } else {
                    ToastUtils2.showToastSafe(BabyDetailActivity.this, DynamicLangController.getPluginString(R.string.Seeyou_Mine_BabyDetailActivity_string_3));
                }
            }
        });
    }

    /**
     * Sent through GaController with action "3". A non-positive id is reported as the text "null",
     * so 0 gives "null" and 42 gives "42".
     */
    private void reportDeleteBaby(long babyId) {
        HashMap hashMap = new HashMap();
        hashMap.put("action", "3");
        hashMap.put("event", "delete_baby");
        hashMap.put("baby_id", babyId > 0L ? babyId + "" : "null");
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", hashMap);
    }

    /**
     * Sent through GaIntlController with an integer action of 2, unlike the string action used in
     * reportDeleteBaby.
     */
    private void reportDeleteSuccess() {
        HashMap hashMap = new HashMap();
        hashMap.put("event", "delete_baby_success");
        hashMap.put("action", 2);
        GaIntlController.INSTANCE.onEvent("/event",hashMap);
    }

    @Override
    public void finish() {
        super.finish();
        // With no caller listener to notify, a change is announced by opening the mix-success
        // route, with bbj_json set to sync_from_baby_list.
        if ((babyEdited || babyDeleted) && sBabyChangeListener == null) {
            HashMap<String, Object> ccMap = new HashMap<>();
            ccMap.put("bbj_json", "sync_from_baby_list");
            Router.getInstance().open("oblatia:///mother/mix_success", ccMap);
        }
        // Cleared on every finish, so the static field does not keep the caller's listener after
        // this screen closes.
        sBabyChangeListener = null;
    }

    @Override
    public void onHeadPickResult(final String headPicPath) {
        // The upload starts only for a non-blank path to a file that exists. Otherwise nothing
        // happens and no progress dialog is shown.
        if (StringUtils.isNotBlank(headPicPath)) {
            if (new File(headPicPath).exists()) {
                // The progress dialog shown here is dismissed in both onHeadPicUpSuccess and
                // onHeadPicUpFail.
                showRoundDialog("");
                uploadHeadPic(headPicPath);
            }
        }
    }

    @Override
    public void onBabyBirthdaySetResult(Calendar date) {
        saveBabyData();
    }

    @Override
    public void onGenderSetResult(int sex) {
        saveBabyData();
        // After a gender change the avatar is drawn again, but only when one is set.
        if (StringUtils.isNotEmpty(mBabyModel.getAvatar())) {
            showHead(mBabyModel.getAvatar());
        }
    }

    @Override
    public void onHeadPicUpSuccess(ImageUploaderResult resultInfo) {
        super.onHeadPicUpSuccess(resultInfo);
        dismissDialog();
        // Saving happens only after a successful upload. A failed upload just closes the dialog.
        saveBabyData();
    }

    @Override
    public void onHeadPicUpFail(ImageUploaderResult resultInfo) {
        super.onHeadPicUpFail(resultInfo);
        dismissDialog();
    }

    @Override
    public void onNameInputListener(BabyModel model) {
        // An empty nickname shows placeholder text instead of a blank label. The model is saved
        // either way.
        if (!TextUtils.isEmpty(mBabyModel.getNickname())) {
            nickNameText.setText(mBabyModel.getNickname());
        } else {
            nickNameText.setText(DynamicLangController.getPluginString(R.string.mother_baby_switch_baby_str));
        }
        saveBabyData();
    }

    @Override
    public void saveBabyData() {
        super.saveBabyData();

        // Set before updateBaby2 runs, so finish sees the edit even while the request is still
        // pending.
        babyEdited = true;
        BabyController.getInstance().updateBaby2(mBabyModel, new BabyController.ResultCallback() {
            @Override
            public void onResult(Object result) {
                // When updateBaby2 calls back, a checked baby also dispatches the modechange
                // operation. The listener then receives the edited model.
                if (mBabyModel.getIsChecked() == 1)
                    ExtendOperationDispatcher.getInstance().dispatch(-1243, "modechange");

                if (sBabyChangeListener != null)
                    sBabyChangeListener.onBabyEdit(mBabyModel);
            }
        });
    }

    @Override
    public void babyDel(final BabyModel model) {
        // Set before deleteBaby2 reports back, so finish reads it whatever the outcome.
        babyDeleted = true;
        BabyController.getInstance().deleteBaby2(model, new BabyController.ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean succ) {
                // On success the steps run in this order: listener, BabyListChangedEvent, success
                // report, then finish. On failure a toast is shown and the screen stays open.
                if (succ) {
                    //这里调用删除宝宝回调
                    if (sBabyChangeListener != null) {
                        sBabyChangeListener.onBabyDel(model);
                    }

                    EventBus.getDefault().post(new BabyListChangedEvent());
                    reportDeleteSuccess();
                    finish();
                } else {
                    //删除失败
                    ToastUtils2.showToastSafe(getApplicationContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_BabyDetailActivity_string_6));
                }
            }
        });
    }

    /**
     * 显示删除宝宝的确认弹框
     *
     * @param checkBabyCount 删除前是否先检查宝宝数量
     */
    final void showDeleteDialog(final boolean checkBabyCount) {
        // Plain confirmation with a localized message and OK text. Tapping outside the dialog does
        // not dismiss it.
        String text = DynamicLangController.getPluginString(R.string.Seeyou_Mine_BabyDetailActivity_string_4);
        ConfirmDialog dlg = new ConfirmDialog(BabyDetailActivity.this, null, text);
        dlg.setButtonOkText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_BabyDetailActivity_string_5));
        dlg.setCanceledOnTouchOutside(false);
        // 设置“取消”按钮字体颜色
        dlg.setButtonCancleTextColor(SkinManager2.getInstance().getColor(R.color.oblatia_black_b));

        dlg.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                // With checkBabyCount true, the count is checked again. Then a checked baby
                // reached outside the add flow must pass checkVirtualBabyThenDelete, while any
                // other baby is deleted directly.
                if (checkBabyCount) {
                    checkBabyCountThen(new Runnable() {
                        @Override
                        public void run() {
                            boolean isCurrentBaby = mBabyModel.getIsChecked() == 1;
                            if (!isCurrentBaby || fromAddFlow) {
                                babyDel(mBabyModel);
                            } else {
                                checkVirtualBabyThenDelete(mBabyModel);
                            }
                        }
                    });
                } else {
                    babyDel(mBabyModel);
                }
            }

            @Override
            public void onCancle() {

            }
        });
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        dlg.show();
    }

    /**
     * 宝宝存在记录数据时显示的删除确认弹框
     *
     * @param checkBabyCount 删除前是否先检查宝宝数量
     */
    final void showDeleteWithRecordDialog(final boolean checkBabyCount) {
        // A fixed warning text, with the last record's content appended on the following line when
        // it is non-empty.
        String text = "当前宝宝存在相册等宝宝记录数据，若删除该宝宝，其宝宝记录也将被删除\n";
        if (mLastRecord != null && !StringUtils.isEmpty(mLastRecord.content))
            text += mLastRecord.content;
        ConfirmDialog dlg = new ConfirmDialog(this, "宝宝信息提醒", text);
        dlg.setButtonCancleText("暂不删除");
        dlg.setButtonOkText("继续删除");
        dlg.setCanceledOnTouchOutside(false);
        // 设置“确定”和“取消”按钮字体颜色
        dlg.setButtonOKTextColor(SkinManager2.getInstance().getColor(R.color.red_b));
        dlg.setButtonCancleTextColor(SkinManager2.getInstance().getColor(R.color.oblatia_black_b));

        dlg.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                // Same branching as showDeleteDialog. Only the text and button styling differ.
                if (checkBabyCount) {
                    checkBabyCountThen(new Runnable() {
                        @Override
                        public void run() {
                            boolean isCurrentBaby = mBabyModel.getIsChecked() == 1;
                            if (!isCurrentBaby || fromAddFlow) {
                                babyDel(mBabyModel);
                            } else {
                                checkVirtualBabyThenDelete(mBabyModel);
                            }
                        }
                    });
                } else {
                    babyDel(mBabyModel);
                }
            }

            @Override
            public void onCancle() {

            }
        });
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        dlg.show();
    }

    final void reportDeleteClick() {
        HashMap hashMap = new HashMap();
        hashMap.put("event", "delete_baby");
        hashMap.put("action", 2);
        GaIntlController.INSTANCE.onEvent("/event",hashMap);
    }

    /**
     * Deletes only when hasMiniBabyExcept reports another mini baby besides this model's virtual
     * id. Otherwise it shows the same toast text as a failed delete. A null model does nothing.
     */
    private void checkVirtualBabyThenDelete(final BabyModel model) {
        if (model == null)
            return;

        BabyController.getInstance().hasMiniBabyExcept(model.getBabyVirtualId(), new BabyController.ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean hasMiniBaby) {
                if (hasMiniBaby) {
                    babyDel(model);
                } else {
                    ToastUtils2.showToastSafe(BabyDetailActivity.this.getApplicationContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_BabyDetailActivity_string_6));
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyDeletedInBaobaojiEvent(BabyDeletedEvent event) {
        // Only an event whose id matches this baby closes the screen. Before finishing, the
        // listener is notified and reportDeleteBaby is sent.
        if (mBabyModel != null && mBabyModel.getBabyId() == event.babyId) {
            if (sBabyChangeListener != null)
                sBabyChangeListener.onBabyDel(mBabyModel);
            reportDeleteBaby(mBabyModel.getBabyId());
            finish();
        }
    }

    /**
     * Stays null until loadLastRecord's callback assigns it. While it is null, deletion uses the
     * plain dialog.
     */
    BabyLastRecordModel mLastRecord = null;

    private void loadLastRecord() {
        // The last record is fetched only over Wi-Fi. Otherwise a toast is shown and mLastRecord
        // keeps its current value.
        if (NetworkUtil.isWifiConnectedSafe(getApplicationContext())) {
            BabyController.getInstance().loadLastRecord(mBabyModel.getBabyId(), new BabyController.ResultCallback<BabyLastRecordModel>() {
                @Override
                public void onResult(BabyLastRecordModel result) {
                    mLastRecord = result;
                }
            });
        } else {
            ToastUtils2.showToastSafe(getApplicationContext(), "咦，网络不见了，请检查网络连接");
        }
    }

    public static void enterActivity(boolean haveBaby, BabyModel babyData, OnBabyChangeListener listener) {
        // haveBaby is stored before the redirect check, so it is updated even when the add screen
        // opens instead.
        fromAddFlow = haveBaby;
        // A null model, or one with a non-positive id and a zero virtual id, goes to
        // BabyAddActivity. For example, id 0 with virtual id 0 opens the add screen, while id 0
        // with virtual id 5 opens this detail screen.
        if (babyData == null || (babyData.getBabyId() <= 0 && babyData.getBabyVirtualId() == 0)) {
            BabyAddActivity.enterActivity(false);
            return;
        }

        // Assigned only after the redirect check, so the add path leaves any earlier listener in
        // place.
        sBabyChangeListener = listener;
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent(context, BabyDetailActivity.class);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("baby_data", babyData);
        AppContextHolder.getContext().startActivity(intent);
    }
}
