/*
 * Drives an image verification code for a phone number: fetchImageCode requests an image and auth
 * guid, then either opens a PhoneImageVerificationDialog or, when a dialog is passed in, loads the
 * new image into it. The dialog's refresh button fetches again into the same dialog, and its OK
 * button submits the typed code through verifyImageCode. A successful check closes the dialog and
 * hands the code to the listener. A failed one shows the server message, clears the input and
 * loads a fresh image, so the dialog stays open after a failure.
 */
package com.velmefen.seeyou.ui.activity.user.controller;

import android.app.Activity;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.ui.dialog.PhoneImageVerificationDialog;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import org.json.JSONObject;

/**
 * 图形验证Controller
 */
public class ImageVerifyController {
    private final static String TAG = "ImageVerifyController";

    private static ImageVerifyController instance;

    public static ImageVerifyController getInstance() {
        if (instance == null) {
            instance = new ImageVerifyController();
        }
        return instance;
    }

    /**
     * The request runs in onExcute and the result is handled in onFinish of a TaskGroupHelper
     * task, with an empty progress message.
     */
    private void verifyImageCode(final Activity activity, final String code, final String authGuid, final String phone, final PhoneImageVerificationDialog dialog, final CallBackListener listener) {
        TaskGroupHelper.TaskCallback callback = new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                return AccountManager.getInstance().verifyPhoneCode(activity.getApplicationContext(), code, authGuid, phone);
            }

            @Override
            public void onFinish(Object obj) {
                HttpResult result = (HttpResult) obj;
                if (AccountHttpManager.isSuccess(result)) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.OnCallBack(code);
                    }
                } else {
                    String message = AccountHttpManager.getV2Message(result);
                    ToastUtils2.showToastSafe(activity.getApplicationContext(), message);
                    // Clearing the input and fetching again means each failed attempt is followed
                    // by a new image, shown in the same dialog.
                    dialog.resetInput();
                    fetchImageCode(activity, dialog, phone, listener);
                }
            }
        };
        TaskGroupHelper.addTaskForOtherIoMsg(activity, false, "", callback);
    }

    /**
     * Passing null as dialog marks a first request: a loading message is shown and, on success, a
     * new dialog is created. Passing a dialog refreshes it with no message.
     */
    public void fetchImageCode(final Activity activity, final PhoneImageVerificationDialog dialog, final String phone, final CallBackListener listener) {
        TaskGroupHelper.TaskCallback callback = new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                return AccountManager.getInstance().fetchByPhone(activity, phone);
            }

            @Override
            public void onFinish(Object obj) {
                try {
                HttpResult result = (HttpResult) obj;
                // A failed fetch or an unparsable body does nothing visible: no toast is shown and
                // no dialog is opened or changed.
                if (AccountHttpManager.isSuccess(result)) {
                    String json = AccountHttpManager.getData(result);
                    JSONObject object = new JSONObject(json);
                    String guid = object.optString("auth_guid");
                    String imgUrl = object.optString("auth_img");
                    // One method serves both first display and refresh, branching on whether a
                    // dialog already exists.
                    if (dialog == null) {
                        showImageCodeDialog(activity, guid, imgUrl, phone, listener);
                    } else {
                        dialog.updateImage(imgUrl, guid);
                    }
                }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        String msg = "";
        if (dialog == null) {
            msg = DynamicLangController.getPluginString(R.string.account_ImageVerifyController_string_1);
        }

        TaskGroupHelper.addTaskForOtherIoMsg(activity, false, msg, callback);
    }

    private void showImageCodeDialog(final Activity activity, String authGuid, String imgUrl, final String phone, final CallBackListener listener) {
        // The listener captures this final dialog, so refresh and verification both act on this
        // instance.
        final PhoneImageVerificationDialog dialog = new PhoneImageVerificationDialog(activity, imgUrl, authGuid);
        dialog.setCancelText(DynamicLangController.getPluginString(R.string.account_ImageVerifyController_string_2))
                .setOkText(DynamicLangController.getPluginString(R.string.account_ImageVerifyController_string_3))
                .setListener(new PhoneImageVerificationDialog.PhoneImageVerificationListener() {
                    @Override
                    public void onRefresh() {
                        fetchImageCode(activity, dialog, phone, listener);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onOk() {
                        verifyImageCode(activity, dialog.getImageCode(), dialog.getPhoneCode(), phone, dialog, listener);
                    }
                });
        dialog.show();
    }
}
