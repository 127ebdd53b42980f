/*
 * Screen for entering a new baby's nickname, birthday, gender and optional head picture, saving
 * it, and in some entry modes then switching the app mode. Input callbacks from the base editor
 * re-check the ok button after each change. Saving runs saveBabyData, then refreshBabyStatus, then
 * submitAfterDialog and uploadOrSubmit; an existing picture is uploaded first and
 * onHeadPicUpSuccess resumes with submitBaby. On success submitBaby either switches mode (entry
 * 100–102) or finishes, opening the baby list when fromPeriod is set. The static entry points pass
 * flags through the intent and may store a static callback, which onStop hands dataSaved once the
 * page is finishing.
 */
package com.velmefen.seeyou.ui.activity.baby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velmefen.seeyou.protocol.CalendarForMineStub;
import com.velmefen.seeyou.protocol.MineSeeyouMainStub;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.baby.controller.BabyController;
import com.velmefen.seeyou.ui.activity.baby.controller.BabyAddController;
import com.velmefen.seeyou.ui.activity.my.ModeChangeHelper;
import com.velmefen.seeyou.ui.activity.my.mode.ModeMotherController;
import com.velmefen.seeyou.ui.dialog.SameBabyDialog;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.model.PregnancyModel;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.imageuploader.result.ImageUploaderResult;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.period.base.event.HandModeChange;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem;
import com.oblatia.period.base.widget.ProtocolClickableSpan;
import com.quavolix.circle.R;
import common.callback.Callback2;
import app.AppContextHolder;
import event.BabyAddExitEvent;
import callback.ResultCallback;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 宝宝录入
 */
public class BabyAddActivity extends BaseBabyEditActivity {
    /**
     * Static, so it is shared by every instance: set by enterActivityForResult and
     * enterActivityWithCallBack, reported in onStop and cleared in onDestroy.
     */
    private static ResultCallback resultCallback;
    private TextView okButton;
    private BabyAddController controller = new BabyAddController();
    /**
     * Set by onHeadPickResult; a non-empty path to an existing file makes uploadOrSubmit upload
     * before creating the baby, and any non-empty value makes onBackPressed ask before leaving.
     */
    private String headPicPath;
    /**
     * When true, a successful save opens the baby list route before the page finishes.
     */
    private boolean fromPeriod;
    /**
     * -1 means no mode switch. Otherwise one of ENTRY_SWITCH_MODE_JINGQI, SYBERO or FAMILY
     * (100–102).
     */
    private int entryMode = -1;
    private boolean closePregnancy;
    private static final String FROM_KEY = "from_key";
    private static final String ENTRY_KEY = "entry_key";
    private static final String CLOSE_PREGNANCY_KEY = "is_close_pregnancy_key";
    public static final int ENTRY_SWITCH_MODE_JINGQI = 100;
    public static final int ENTRY_SWITCH_MODE_SYBERO = 101;
    public static final int ENTRY_SWITCH_MODE_FAMILY = 102;


    private boolean dataSaved; //数据是否保存成功

    private boolean saving; //是否正在保存中


    /**
     * Each of these editor callbacks re-evaluates the ok button, so it reflects the latest
     * birthday, gender and nickname.
     */
    @Override
    public void onNameInputListener(BabyModel baby) {
        updateOkButtonState();
    }

    @Override
    public void onBabyBirthdaySetResult(Calendar calendar) {
        updateOkButtonState();
    }

    @Override
    public void onGenderSetResult(int gender) {
        updateOkButtonState();
    }

    @Override
    public void onHeadPickResult(String headPicPath) {
        this.headPicPath = headPicPath;
        updateOkButtonState();
        controller.setTitle(headPicPath);
    }

    private void setupSafeTip() {
        findViewById(R.id.ll_tip).setVisibility(View.VISIBLE);
        TextView tvSafeTip = (TextView) findViewById(R.id.tv_safe_tip);
        final String SafeTip = tvSafeTip.getText().toString();
        SpannableString spannableString = new SpannableString(SafeTip);
        final String sub = DynamicLangController.getString(R.string.Seeyou_Mine_BabyAddActivity_string_7);


        if (SafeTip.contains(sub)) {
            spannableString.setSpan(
                    new ProtocolClickableSpan(6),
                    SafeTip.indexOf(sub),
                    SafeTip.indexOf(sub) + sub.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        tvSafeTip.setHighlightColor(Color.TRANSPARENT);
        tvSafeTip.setText(spannableString);
        tvSafeTip.setMovementMethod(LinkMovementMethod.getInstance());
        CheckBox cbTip = (CheckBox) findViewById(R.id.cb_tip);
        cbTip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tipChecked = isChecked;
            }
        });
    }

    /**
     * 宝宝新增埋点 /event
     *
     * @param state
     */
    private void trackAddBabyAction(int state) {
        Map<String, String> propertyMap = new HashMap<>();
        propertyMap.put("action", state + "");
        propertyMap.put("event", "add_baby");
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", propertyMap);
    }

    @Override
    public void initData() {
        super.initData();
        // Missing extras fall back to false, -1 and false; enterActivity(int) never puts FROM_KEY,
        // so that path always has fromPeriod false and no pregnancy closing.
        fromPeriod = getIntent().getBooleanExtra(FROM_KEY, false);
        entryMode = getIntent().getIntExtra(ENTRY_KEY, -1);
        closePregnancy = getIntent().getBooleanExtra(CLOSE_PREGNANCY_KEY, false);
    }

    private boolean tipChecked = false;

    /**
     * Enabled only when all three hold: birthday above zero, gender exactly 1 or 2, and a
     * non-empty nickname text. Gender 0 with a name and birthday still leaves the button disabled.
     */
    private void updateOkButtonState() {
        if (
                mBabyModel.getBirthday() > 0
                        && (
                        mBabyModel.getGender() == 1
                                || mBabyModel.getGender() == 2
                )
                        && (StringUtils.isNotEmpty(nickNameEdit.getText().toString()))
        ) {
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }
    }

    /**
     * Replaces the title bar with the custom add-baby layout; any exception here is only printed,
     * so the page still opens with the default title.
     */
    private void initTitle() {
        try {
            titleBarCommon.setTitleBarBackgroundColor(Color.WHITE);
            LayoutInflater inflater = ViewFactory.from(context).getLayoutInflater();
            final View view = inflater.inflate(R.layout.activity_baby_add_title, null);
            getTitleBar().setCustomTitleBar(view);
            // Posted so the check runs after layout, when the measured widths of the title text
            // and ok button are known rather than zero.
            getTitleBar().getTitleBar().post(new Runnable() {
                @Override
                public void run() {
                    View tv = view.findViewById(R.id.baby_add_title_tv);
                    View ok = view.findViewById(R.id.baby_add_title_ok_btn);
                    int pading = DisplayUtils.dpToPx(context, 16.0F);
                    int screenWidth = DisplayUtils.getScreenWidth(context) / 2;

                    // Hides the title when it would collide with the ok button. Example: half
                    // screen 360px, padding 32px, title 400px (half 200) and button 100px gives
                    // 332, so it stays; a 500px title gives 382 and is hidden.
                    if (screenWidth < (pading + (tv.getMeasuredWidth() / 2) + ok.getMeasuredWidth())) {
                        tv.setVisibility(View.GONE);
                    }
                }
            });
            setStatusbarGrayWithTitleBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_animation_none);
        initTitle();

        // Looked up after initTitle because the ok button lives in the title layout that initTitle
        // inflates.
        okButton = (TextView) findViewById(R.id.baby_add_title_ok_btn);
        setListener();
        // Starts disabled until updateOkButtonState sees a complete birthday, gender and nickname.
        okButton.setEnabled(false);
        privacyAlertText.setVisibility(View.VISIBLE);

    }

    private void setListener() {
        // The quit text goes through onBackPressed, so it shows the same exit dialog as the back
        // key.
        findViewById(R.id.baby_add_title_quite_tv).setOnClickListener(new BackClickListener(this));

        /**
         * ok确定按钮
         */
        //ok设为可点击的状态
        okButton.setOnClickListener(new BabyAddSaveClickListener(this));
    }


    /**
     * Called from finish. The 100 and 101 entry modes are skipped because switchMode already
     * changes their mode; otherwise a change is made only after a successful save and only if the
     * controller reports one.
     */
    private void notifyModeChange() {
        if (entryMode == ENTRY_SWITCH_MODE_SYBERO || entryMode == ENTRY_SWITCH_MODE_JINGQI) {
            return;
        }
        if (dataSaved && !isFromPeriod && mBabyModel != null && controller != null) {
            if (controller.getModeChanged()) {
                ModeMotherController.newInstance().changeMode(1, 3, mBabyModel.getBirthday(), 0, null);
            }
        }
    }

    /**
     * 添加有排卵孕期时需要关闭当前孕期
     *
     * @param mCallBack
     */
    private void closePregnancy2(Callback2<Boolean> mCallBack) {
        if (closePregnancy && mBabyModel != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mBabyModel.getBirthday());
            ProtocolInterpreter.getDefault().create(CalendarForMineStub.class).closePregnancy(calendar, 2, mCallBack);
        }
    }

    /**
     * Target mode is 2 for SYBERO, 3 for FAMILY and 0 for JINGQI. The switch runs as a task with a
     * progress tip. The page is finished in onFinish, whatever changeMode returned.
     */
    private void switchMode() {
        int mFromMode = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue();
        int mToMode = 0;
        if (entryMode == ENTRY_SWITCH_MODE_SYBERO) {
            mToMode = 2;
        } else if (entryMode == ENTRY_SWITCH_MODE_FAMILY) {
            mToMode = 3;
        }
        // Final copies so the task callbacks below can capture the source and target modes.
        final int mFromMode2 = mFromMode;
        final int mToModel2 = mToMode;
        TaskGroupHelper.addTaskWithMsg(BabyAddActivity.this, DynamicLangController.getString(R.string.mine_mode_change_tip), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                boolean ret = ModeChangeHelper.getInstance().changeMode(mToModel2, mFromMode2);
                return ret;
            }

            @Override
            public void onFinish(Object object) {
                // Posted in every entry mode, whatever changeMode returned.
                EventBus.getDefault().post(new HandModeChange(mFromMode2, mToModel2));
                // The family mode (102) gets no toast and no jump to the home page; the page is
                // still dismissed and finished.
                if (entryMode != ENTRY_SWITCH_MODE_FAMILY) {
                    ModeChangeHelper.getInstance().showModeChangeToast(mToModel2);
                    //宝妈首页
                    ProtocolInterpreter.getDefault().create(MineSeeyouMainStub.class).jumpToHomePage(false);
                }
                dismissDialog();
                finish();
            }
        });
    }

    /**
     * 宝宝新增点击成功埋点
     */
    private void trackAddBabySuccessAction() {
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("action", 2);
        propertyMap.put("event", "add_baby");
        propertyMap.put("location_id", entryMode);
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", propertyMap);
    }

    @Override
    public void saveBabyData() {
        // Ignores repeat taps while a status check is in flight; saving is cleared again when the
        // status callback arrives.
        if (saving) {
            return;
        }
        // Reset so a save that failed earlier does not count as saved for onStop or
        // notifyModeChange.
        dataSaved = false;
        saving = true;
        controller.refreshBabyStatus(mBabyModel, false, (status) -> {
            saving = false;
            Logger2.warn("Tavik", "====== integer = " + status);
            // Statuses 1, 2, 3, 4, 5, 8, 9 and 10 all go on to submit; any other value, such as 0,
            // 6 or 7, leaves the page as it is.
            if (4 == status) {
                submitAfterDialog();
            } else if (1 == status) {
                submitAfterDialog();
            } else if (2 == status || 3 == status) {
                submitAfterDialog();
            } else if (5 == status) {
                submitAfterDialog();
            } else if (8 == status) {
                submitAfterDialog();
            } else if (9 == status) {
                submitAfterDialog();
            } else if (10 == status) {
                submitAfterDialog();
            }
            return null;
        });
    }

    /**
     * Sent only from submitBaby's success path, through GaIntlController rather than GaController.
     */
    private void trackSaveSuccess() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("event", "add_baby_success");
        map.put("action", 2);
        GaIntlController.INSTANCE.onEvent("/event", map);
    }

    private void submitBaby() {
        // For the three mode-switch entries, the new baby is tied to the current pregnancy, but
        // only if that pregnancy has pregnancy_end equal to 1.
        if (entryMode == ENTRY_SWITCH_MODE_SYBERO || entryMode == ENTRY_SWITCH_MODE_JINGQI || entryMode == ENTRY_SWITCH_MODE_FAMILY) {
            //关联孕期
            PregnancyModel mPregnancyModel = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getCurrentPregnancyModel();
            if (mPregnancyModel != null && mPregnancyModel.getPregnancy_end() == 1) {
                mBabyModel.setGestation_id(mPregnancyModel.getGestation_id());
            }
        }

        BabyController.getInstance().createBaby2(mBabyModel, new BabyController.ResultCallback() {
            @Override
            public void onResult(final Object o) {
                // A page already finishing ignores the result, so it neither finishes twice nor
                // switches mode.
                if (isFinishing()) {
                    return;
                }
                final boolean saved = (Boolean) o;
                // The result is handled on the UI thread because it touches the dialog, finishes
                // the page and may start a task.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (saved) {
                            trackSaveSuccess();
                            dataSaved = true; //数据保存成功，准备关闭页面
                            // Mode-switch entries leave through switchMode, whose task finishes
                            // the page itself, so the finish calls below are skipped.
                            if (entryMode == ENTRY_SWITCH_MODE_SYBERO || entryMode == ENTRY_SWITCH_MODE_JINGQI || entryMode == ENTRY_SWITCH_MODE_FAMILY) {
                                switchMode();
                                return;
                            }
                            // Example: fromPeriod true with entryMode -1 navigates to the baby
                            // list route, then dismisses the progress dialog and finishes.
                            if (fromPeriod) {
                                Router.getInstance().navigate("oblatia", "/pregnancy/baby/list", new HashMap<String, Object>());
                                dismissDialog();
                                finish();
                            } else {
                                dismissDialog();
                                finish();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * An empty path, or one whose file no longer exists, skips the upload and creates the baby
     * straight away.
     */
    private void uploadOrSubmit() {
        if ((StringUtils.isNotEmpty(headPicPath)) && new File(headPicPath).exists()) {
            uploadHeadPic(headPicPath);
        } else {
            submitBaby();
        }
    }

    /**
     * Shows the progress dialog before either path; submitBaby, switchMode or onHeadPicUpFail
     * dismisses it later.
     */
    private void submitAfterDialog() {
        showRoundDialog("");
        uploadOrSubmit();
    }

    private void confirmThenSubmit() {
        controller.showBabyInfoDialog(this, new Runnable() {
            @Override
            public void run() {
                submitAfterDialog();
            }
        });
    }

    /**
     * Cancels the controller's pending load and drops the static callback so it does not outlive
     * this page.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.cancelLoad();
        }
        resultCallback = null;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_bottom_out);
        // Runs after super.finish so the mode change happens as the page closes, and only once
        // dataSaved has been set.
        notifyModeChange();
    }

    @Override
    public void onBackPressed() {
        if (mBabyModel.getBirthday() > 0
                || !(StringUtils.isNotEmpty(nickNameEdit.getText().toString()))
                || mBabyModel.getGender() == 2 || mBabyModel.getGender() == 1
                || StringUtils.isNotEmpty(headPicPath)) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void checkExitState() {
        controller.showBabySelectDialog(this, new ResultCallback() {
            @Override
            public void onResult(Object o) {
                if (o != null) {
                    boolean saved = (Boolean) o;
                    if (saved) {
                        EventBus.getDefault().post(new BabyAddExitEvent());
                        finish();
                    } else {
                        submitAfterDialog();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    private void checkSameBaby() {
        controller.showBabyModeDialog(BabyAddActivity.this, new ResultCallback() {
            @Override
            public void onResult(Object o) {
                boolean sameBaby = o != null && (Boolean) o;
                if (!sameBaby) {
                    showRoundDialog(DynamicLangController.getString(R.string.Seeyou_Mine_BabyAddActivity_string_6));
                    uploadOrSubmit();
                } else {
                    closePregnancy2(new Callback2<Boolean>() {
                        @Override
                        public void call(final Boolean saved) {
                            if (isFinishing()) {
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (saved) {
                                        dataSaved = true; //数据保存成功，准备关闭页面
                                        finish();
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
    }


    private void showSameBabyDialog() {
        controller.showBabySwitchDialog(this, new SameBabyDialog.SameBabyListener() {
            @Override
            public void onAnotherBabyClick() { //下一个宝宝
                showRoundDialog(DynamicLangController.getString(R.string.Seeyou_Mine_BabyAddActivity_string_6));
                uploadOrSubmit();
            }

            @Override
            public void onCancelClick() {

            }

            @Override
            public void onSameBabyClick() { //同一个宝宝
                closePregnancy2(new Callback2<Boolean>() {
                    @Override
                    public void call(final Boolean saved) {
                        if (isFinishing()) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (saved) {
                                    dataSaved = true; //数据保存成功，准备关闭页面
                                    finish();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    private void showDuplicateTip() {
        controller.showBabyAddHint(BabyAddActivity.this);
    }

    private void showExitDialog() {
        // Builds a one-item sheet; the title and cancel texts come from dynamic language strings.
        List<BottomDialogItem> list = new ArrayList<>();
        BottomDialogItem item = new BottomDialogItem();
        item.text = DynamicLangController.getString(R.string.Seeyou_Mine_BabyAddActivity_string_3);
        item.textColor = R.color.red_e;
        list.add(item);

        BottomDialog bottomDialog = new BottomDialog(this, list);
        bottomDialog.setTitle(DynamicLangController.getString(R.string.Seeyou_Mine_BabyAddActivity_string_4));
        bottomDialog.getCancelView().setText(DynamicLangController.getString(R.string.Seeyou_Mine_BabyAddActivity_string_5));

        bottomDialog.setOnItemClickListener(new BottomDialog.BottomDialogItemListener() {
            @Override
            public void onItemClick(int position, String name) {
                // Position 0 is the only item, the red one, and finishes without saving; cancel
                // just closes the sheet.
                if (position == 0) {
                    finish();
                }
            }
        });
        bottomDialog.show();
    }

    public static void enterActivity(boolean fromPeriod) {
        // -1 means no mode switch after saving.
        enterActivity(fromPeriod, -1);
    }

    public static void enterActivity(boolean fromPeriod, int entryMode) {
        Context mContext = AppContextHolder.getContext();
        Intent intent = new Intent(mContext, BabyAddActivity.class);
        intent.putExtra(FROM_KEY, fromPeriod);
        intent.putExtra(ENTRY_KEY, entryMode);
        // The application context is not an activity, so Android requires FLAG_ACTIVITY_NEW_TASK
        // to start the page from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }

    /**
     * @param entryMode :100,从经期状态切换 ；101从备孕状态切换
     */
    public static void enterActivity(int entryMode) {
        Context mContext = AppContextHolder.getContext();
        Intent intent = new Intent(mContext, BabyAddActivity.class);
        intent.putExtra(ENTRY_KEY, entryMode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }

    /**
     * 孕期结束后添加宝宝入口
     */
    public static void enterActivityForResult(Activity activity, long pregnancy_end_time, boolean isCloseCurrentPregnancy, ResultCallback mCallBack) {
        // The result comes back through this static callback from onStop, not through
        // onActivityResult. A later call replaces any earlier callback.
        resultCallback = mCallBack;
        Context mContext = AppContextHolder.getContext();
        Intent intent = new Intent(mContext, BabyAddActivity.class);
        intent.putExtra(FROM_KEY, false);
        intent.putExtra(ENTRY_KEY, -1);
        intent.putExtra("time_key", pregnancy_end_time);
        intent.putExtra(CLOSE_PREGNANCY_KEY, isCloseCurrentPregnancy);
        intent.putExtra("period_key", true);
        activity.startActivity(intent);
    }


    public static void enterActivityWithCallBack(Activity activity, int entryMode, boolean isCloseCurrentPregnancy, ResultCallback callback) {
        // Unlike the other entry points, this starts from the given activity, so no new-task flag
        // is needed.
        resultCallback = callback;
        Intent intent = new Intent(activity, BabyAddActivity.class);
        intent.putExtra(ENTRY_KEY, entryMode);
        intent.putExtra(CLOSE_PREGNANCY_KEY, isCloseCurrentPregnancy);
        activity.startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports only when the page is really closing, not when another screen covers it; onStop
        // comes before onDestroy clears the callback.
        if (isFinishing()) {
            if (resultCallback != null) {
                resultCallback.onResult(dataSaved);
            }
        }
    }

    @Override
    public void onHeadPicUpSuccess(ImageUploaderResult uploadResult) {
        super.onHeadPicUpSuccess(uploadResult);
        // The baby is created only after the picture upload succeeds; super has handled the upload
        // result by then.
        submitBaby();
    }

    @Override
    public void onHeadPicUpFail(ImageUploaderResult uploadResult) {
        super.onHeadPicUpFail(uploadResult);
        // The page stays open with its input, so the user can tap ok again.
        dismissDialog();
    }

}
