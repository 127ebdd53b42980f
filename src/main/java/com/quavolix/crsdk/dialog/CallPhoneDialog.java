/*
 * Confirmation dialog that asks before opening the phone dialer for a CRModel's telephone number.
 * Callers must run initData before showing the dialog, because it stores the model and sets the
 * button labels. Pressing ok runs onOk, which calls callPhone. callPhone posts a CALL_PHONE_OK
 * statistic and then starts a dial intent from the application context.
 */
package com.quavolix.crsdk.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.AppContextHolder;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.core.StringUtils;

public class CallPhoneDialog extends ConfirmDialog implements DialogInterface.OnDismissListener, ConfirmDialog.ConfirmDialogListener {

    private CRModel mCRModel;

    public CallPhoneDialog(Activity context) {
        // The title is the app name followed by a fixed dial-permission request, and the message
        // gives the purpose of the call.
        super(context, ViewUtil.getAppName() + "请求使用手机拨号权限", "用于联系服务提供商进行电话咨询");
    }


    /**
     * The model must be non-null, because its cancel_btn is read here and its telephone is read
     * later in callPhone. Because the permission check returns true, the ok label is always
     * "我知道了". An empty or null cancel_btn falls back to "取消".
     */
    public CallPhoneDialog initData(CRModel mCRModel) {
        this.mCRModel = mCRModel;
        setButtonOkText(hasCallPhonePermission() ? "我知道了" : "去设置");
        setButtonCancleText(!StringUtils.isEmpty(mCRModel.cancel_btn) ? mCRModel.cancel_btn : "取消");
        return this;
    }

    /**
     * 检测电话权限，当前始终视为已授权
     */
    private boolean hasCallPhonePermission() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        // Back press can close the dialog, but a touch outside it cannot.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // Registers this dialog as its own ConfirmDialogListener, whose onOk and onCancle are
        // implemented below.
        setOnClickListener(this);
        setOnDismissListener(this);
    }

    @Override
    public void onOk() {
        // With the check returning true, onOk goes straight to callPhone.
        if (hasCallPhonePermission()) {
            callPhone();
        } else {
            if (mActivity instanceof VelmefenActivity) {
                ((VelmefenActivity) mActivity).requestPermissions((VelmefenActivity) mActivity, new String[]{Manifest.permission.CALL_PHONE}, true, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        callPhone();
                    }

                    @Override
                    public void onDenied(String permission) {

                    }
                });
            }
        }


    }

    /**
     * 拨打电话
     */
    private void callPhone() {
        if (mActivity == null) {
            return;
        }
        if (!hasCallPhonePermission()) {
            return;
        }
        // The statistic is posted before the dial attempt, so it is reported even when starting
        // the dialer fails.
        CRController.getInstance().postStatics(mCRModel, ACTION.CALL_PHONE_OK);
        try {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call
            // itself.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // Android requires NEW_TASK when an activity is started from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // For example, a telephone of "12345" gives the URI "tel:12345".
            intent.setData(Uri.parse("tel:" + mCRModel.telephone));
            AppContextHolder.getContext().startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancle() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
