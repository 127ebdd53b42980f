/*
 * Lets the user edit and save a nickname. Callers fill the static strNickname, bShowPromotion and
 * mActivityListner through enterActivity or enterIntent before the page starts, and onCreate
 * builds the views and then prefills the field. Saving goes through handleSaveNickname: it
 * validates, checks the network, shows a message dialog and calls syncWithToken. A returned
 * HttpResult goes to syncFail, which may offer a suggested name that restarts the save. The error
 * callback instead stores the name, posts an event and finishes. onDestroy notifies the stored
 * listener once and then clears it.
 */
package com.velmefen.seeyou.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.AppContextHolder;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.controller.UserNameManager;
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.event.StringEvent;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.listener.ActivityFinishListener;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 修改昵称页面
 *
 */
@ActivityProtocol("/user/nickname")
public class NicknameActivity extends TorneViaActivity {

    /**
     * Package-private so ClearClickListener and SaveClickListener can read and clear it directly.
     */
    EditText nicknameEdit;
    private Button saveButton;
    private TextView promotionText;
    private ImageView clearIcon;

    /**
     * Static, so values given to enterActivity or enterIntent reach the instance that starts next;
     * initLogic reads strNickname.
     */
    public static String strNickname;
    public static boolean bShowPromotion;
    public static ActivityFinishListener mActivityListner; // 页面销毁时回调的监听器
    public static void enterActivity(Context context, String nickName, boolean showPromotion, ActivityFinishListener listner){
        mActivityListner = listner;
        strNickname = nickName;
        bShowPromotion = showPromotion;
        UiDateHelper.startActivityNewTask(context,NicknameActivity.class);
    }

    /**
     * Leaves mActivityListner unchanged, so a listener still stored from an earlier call stays the
     * one onDestroy notifies.
     */
    public static void enterActivity(Context context, String nickName, boolean showPromotion){
        strNickname = nickName;
        bShowPromotion = showPromotion;
        UiDateHelper.startActivityNewTask(context,NicknameActivity.class);
    }

    /**
     * Sets the same statics as enterActivity but only builds the intent with
     * FLAG_ACTIVITY_NEW_TASK; the caller must start it.
     */
    public static Intent enterIntent(Context context, String nickName, boolean showPromotion) {
        strNickname = nickName;
        bShowPromotion = showPromotion;
        Intent intent = new Intent();
        intent.setClass(context, NicknameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_nickname;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place when the base class's
        // onCreate runs.
        mNoSetStatusColor = true;
        super.onCreate(savedInstanceState);

        // initUI must run first, because initLogic uses nicknameEdit and relies on the TextWatcher
        // that setListener attaches.
        initUI();
        initLogic();
    }

    public void initUI() {
        titleBarCommon.setTitle(R.string.my_nickname);
        setStatusbarGrayWithTitleBar();

        String strNotice = DynamicLangController.getPluginString(R.string.account_nickname_head);
        ((TextView) findViewById(R.id.notice)).setText(strNotice);
        nicknameEdit = findViewById(R.id.editNickname);
        clearIcon = findViewById(R.id.iv_clear);
        saveButton = findViewById(R.id.btnSave);
        promotionText = findViewById(R.id.tvPromotion);


        setListener();
    }

    private void initLogic() {
        if(!TextUtils.isEmpty(strNickname)) {
            // The TextWatcher is already attached, so prefilling a non-blank name also shows the
            // clear icon.
            nicknameEdit.setText(strNickname);
            // Puts the cursor after the last character, for example at index 3 for "Amy".
            nicknameEdit.setSelection(strNickname.length());
        }
    }

    private void setListener() {
        saveButton.setOnClickListener(new SaveClickListener(this));
        nicknameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so whitespace-only input such as "  " counts as empty and
                // hides the icon; null also hides it.
                if (s != null && s.toString().trim().length() > 0) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.GONE);
                }
            }
        });


        clearIcon.setOnClickListener(new ClearClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        DeviceUtils2.hideSoftInput(this);
    }


    public void handleSaveNickname(final Activity activity, final String strName) {
        try {
            UserNameManager userNameManager = UserNameManager.getInstance();

            // Returns early when UserNameManager rejects the name; this method shows nothing
            // itself in that case.
            if (!userNameManager.validateNickname(activity, strName)) {
                return;
            }
            final String name = strName.trim();
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.account_NicknameActivity_string_3));
                return;
            }
            // Both callback paths below call DialogManager.dismissDialog: syncFail does it on this
            // activity, and onSyncError on the given one.
            DialogManager.showMessageDialogWithListener(activity, DynamicLangController.getPluginString(R.string.account_NicknameActivity_string_4), new EmptyCancelListener());
            final UserController userController = UserController.getInstance();
            UserSyncManager.SyncCallback callback = new UserSyncManager.SyncCallback() {
                @Override
                public void onSyncResult(HttpResult result) {
                    // Every HttpResult, null included, is handed to syncFail.
                    syncFail(result);
                }

                @Override
                public void onSyncError(String errorMsg) {
                    ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.account_NicknameActivity_string_5));
                    DialogManager.dismissDialog(activity);
                    // On this path the trimmed name is stored through setSecretKey and posted in
                    // an "account_set_nickname" event, and then the page closes.
                    userController.setSecretKey(activity, name);
                    ExtendOperationDispatcher.getInstance().dispatch(-404, "");
                    EventBus.getDefault().post(new StringEvent("account_set_nickname", name));
                    activity.finish();
                }
            };
            UserSyncManager.getInstance().syncWithToken(callback, strName);

        }catch (Exception e){
            // Any exception while starting the save is only logged; a message dialog that is
            // already shown is not dismissed here.
            e.printStackTrace();
        }
    }


    public void syncFail(HttpResult result) {
        // The dialog is dismissed before the null check, so it closes even when result is null.
        DialogManager.dismissDialog(this);
        Context context = getApplicationContext();
        if (result == null) return;
        String strErrorMsg = null;
        try {
            strErrorMsg = result.getErrorMessage();
            // Throws when the error message is not valid JSON, which sends control to the catch
            // block's fallback toasts.
            JSONObject jsonObject = new JSONObject(strErrorMsg);
            int httpcode = result.getCode();
            // 带二次确认的报错
            if (httpcode == 11111001) {
                String title = jsonObject.optString("title");
                String tip = jsonObject.optString("tip");
                final String tipDisLikeS = jsonObject.optString("tip_dislike");
                final String screenName = jsonObject.optString("screen_name");

                // Without a suggested screen_name there is nothing to confirm, so the tip is
                // toasted, followed by the title or a fallback string.
                if (StringUtils.isEmpty(screenName)) {

                    ToastUtils2.showToastSafe(context, tip);
                    if (!StringUtils.isEmpty(title)) {
                        ToastUtils2.showToastSafe(context, title);
                    } else {
                        ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.account_NicknameActivity_string_8));
                    }
                    return;
                }
                // The message joins tip, the suggested name and tip_dislike: tip "Try ",
                // screen_name "Amy2" and tip_dislike "Or pick another" give "Try Amy2", then "Or
                // pick another" on the next line.
                ConfirmDialog confirmDialog = new ConfirmDialog(NicknameActivity.this,
                        title, tip + screenName + "\n" + tipDisLikeS);
                confirmDialog.setButtonOkText(DynamicLangController.getPluginString(R.string.account_NicknameActivity_string_6));
                confirmDialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.account_NicknameActivity_string_7));
                confirmDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onOk() {
                        // Confirming restarts the whole save with the suggested name, so
                        // validation, the network check and the sync all run again.
                        handleSaveNickname(NicknameActivity.this, screenName);
                    }

                    @Override
                    public void onCancle() {
                    }
                });
                confirmDialog.show();

            } else {
                ToastUtils2.showToastSafe(NicknameActivity.this, jsonObject.optString("title"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            // strErrorMsg is still null here if getErrorMessage itself threw.
            if (isSpecialErrorCode(result)) {
                if (!StringUtils.isEmpty(result.getErrorMessage())) {
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), result.getErrorMessage());
                }
            } else {
                ToastUtils2.showToastSafe(context, strErrorMsg);
                if (!StringUtils.isBlank(strErrorMsg)) {
                    EventReporter.getInstance().recordStatistic(context, "ggtccx", -323, strErrorMsg);
                }
            }
        }
    }

    /**
     * Parses getErrorMsg as JSON and returns true only when its "code" string equals "10000110" or
     * "10000111"; an empty message, a missing code or any parse failure gives false.
     */
    private boolean isSpecialErrorCode(HttpResult result) {
        String errorCode = "";
        boolean isSpecialErrorCode = false;
        try {
            if (!StringUtils.isEmpty(result.getErrorMsg())) {
                JSONObject errorObject = new JSONObject(result.getErrorMsg());
                if (errorObject.has("code"))
                    errorCode = errorObject.getString("code");
                if ((String.valueOf(10000110)).equals(errorCode) || (String.valueOf(10000111)).equals(errorCode)) {
                    isSpecialErrorCode = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSpecialErrorCode;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Notifies the finish listener once, then clears the static so no later instance keeps or
        // calls it.
        if (mActivityListner != null) {
            mActivityListner.onActivityFinish();
        }
        mActivityListner = null;
    }
}
