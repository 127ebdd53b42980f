/*
 * Transparent, title-less activity that shows one insert ad from a CRModel passed as a
 * serializable extra. enterActivity stores the caller's listener in a static field and starts it.
 * initLogic reads the model, finishing if it is missing, and handleADModelResult shows a confirm
 * dialog for trigger_type 1 or a full-screen image dialog otherwise. Dialog buttons, clicks,
 * cancel and dismiss report to the static listener where wired and finish the activity. Going to
 * the background, a tab change, or a restart dismisses any open dialog and finishes. onDestroy
 * clears the listener.
 */
package com.quavolix.crsdk;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import tab.TabChangedEvent;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.CRSytemUtil;
import com.quavolix.crsdk.util.GaStatisticsUtil;
import com.quavolix.crsdk.view.model.AbDataModel;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import appstate.AppBackgroundEvent;

import uc.ImageSize;

public class TranscultInsertCRActivity extends VelmefenActivity {
    /**
     * Intent extra key under which enterActivity stores the CRModel and initLogic reads it.
     */
    public final static String DATA = "TranscultInsertData";

    /**
     * Set only on the trigger_type 1 path; checkCloseDialog dismisses it if present.
     */
    public ConfirmDialog mXiuAlertDialog;
    /**
     * Set only on the image path; the image click listeners reach into it to dismiss it.
     */
    public VelmefenDialog mDialog;
    public CRModel mAdmodel;

    /**
     * One static slot shared by all instances: enterActivity overwrites it, the dialogs and click
     * listeners read it, and onDestroy nulls it, so a later launch replaces an earlier listener.
     */
    public static OnInsertCRListener mOnInsertCRListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must be requested before super.onCreate adds content; -1 for width and height makes the
        // window fill the screen.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(-1, -1);
        super.onCreate(savedInstanceState);
        StatusBarController.getInstance().setTransparentStatusBar(this);
        // Registration runs on a background task; the isRegistered check in initEventBus stops a
        // second register call for the same subscriber.
        TaskManager.getInstance().submitRunnable("frame-opt", new Runnable() {
            @Override
            public void run() {
                initEventBus();
            }
        });
        // Turns off the enter animation, matching the exit override in finish.
        overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_animation_none);
        initUI();
        initLogic();
    }

    private void initEventBus() {
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    private void initUI() {
        titleBarCommon.setVisibility(View.GONE);
    }

    private void initLogic() {
        try {
            // A missing extra gives null and finishes; a wrong type fails the cast, is caught, and
            // also finishes.
            mAdmodel = (CRModel)getIntent().getSerializableExtra(DATA);
            if (mAdmodel == null) {
                finish();
                return;
            }
            handleADModelResult(mAdmodel);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    public void handleADModelResult(CRModel admodel) {
        // Only trigger_type 1 selects the text dialog; any other value, such as 0 or 2, shows the
        // image dialog.
        if (admodel.trigger_type == 1) {
            showInsertCommonDialog(admodel);
        } else {
            showInsertImageDialog(admodel);
        }
    }

    private void showInsertCommonDialog(final CRModel admodel) {
        try {
            // The SHOW statistic is posted before the dialog is built, so it is recorded even if
            // building fails and the exception is swallowed below.
            CRController.getInstance().postStatics(admodel, ACTION.SHOW);
            mXiuAlertDialog = new ConfirmDialog(this, admodel.title, admodel.content);
            // Default confirm label, used when btn_name is empty or null; the cancel label below
            // follows the same rule with cancel_btn.
            String btnOKName = "确定";
            if (!StringUtils.isEmpty(admodel.btn_name)) {
                btnOKName = admodel.btn_name;
            }
            mXiuAlertDialog.setButtonOkText(btnOKName);
            String btnCancelName = "取消";
            if (!StringUtils.isEmpty(admodel.cancel_btn)) {
                btnCancelName = admodel.cancel_btn;
            }
            mXiuAlertDialog.setButtonCancleText(btnCancelName);
            mXiuAlertDialog.getWindow().setFlags(8, 8);
            // Back cancels the dialog, but a touch outside it does not.
            mXiuAlertDialog.setCancelable(true);
            mXiuAlertDialog.setCanceledOnTouchOutside(false);// 设置弹窗外不可点击
            // Both buttons notify the static listener if it is set, then dismiss and finish; only
            // the OK path also logs a "PopupAd" click.
            mXiuAlertDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

                @Override
                public void onCancle() {
                    if (mOnInsertCRListener != null) {
                        mOnInsertCRListener.onCancle(admodel);
                    }
                    mXiuAlertDialog.dismiss();
                    finish();
                }

                @Override
                public void onOk() {
                    if (mOnInsertCRListener != null) {
                        mOnInsertCRListener.onClick(admodel);
                    }
                    GaStatisticsUtil.clickAd(TranscultInsertCRActivity.this, "PopupAd");
                    mXiuAlertDialog.dismiss();
                    finish();
                }
            });
            // Any dismissal finishes the activity, including a back-key cancel, which reaches only
            // this listener and so sends nothing to mOnInsertCRListener.
            mXiuAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            mXiuAlertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen. The listener is stored
     * before startActivity so it is in place when the new instance reads it.
     */
    public static void enterActivity(Context context, CRModel admodel, OnInsertCRListener onInsertCRListener) {
        Intent mIntent = new Intent();
        mIntent.setClass(context, TranscultInsertCRActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra(DATA, admodel);
        mOnInsertCRListener = onInsertCRListener;
        context.startActivity(mIntent);
    }

    /**
     * 展示插屏形式广告
     *
     * @param admodel
     */
    private void showInsertImageDialog(final CRModel admodel) {
        try {
            mDialog = new VelmefenDialog(this, R.style.Dialog_Fullscreen);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog's root view is sized to the full screen in pixels when that root view
            // exists.
            int screenWidth = CRSytemUtil.getScreenWidth();
            mDialog.setContentView(R.layout.main_insert_cr_dialog);

            if (mDialog.layoutView != null) {
                ViewGroup.LayoutParams vpLayoutParams = mDialog.layoutView.getLayoutParams();
                vpLayoutParams.width = screenWidth;
                vpLayoutParams.height = CRSytemUtil.getScreenHeight();
            }

            final ImageView ivClose = (ImageView) mDialog.findViewById(R.id.ivColse);
            final LoaderImageView ivAD = (LoaderImageView) mDialog.findViewById(R.id.ivAD);

            // Uses the first image, or null when the list is missing or empty.
            String imgURL= null;
            if(admodel.getImages() != null && admodel.getImages().size() != 0)
                imgURL = (String) admodel.getImages().get(0);

            // Passes a 300 by 400 dp target size, converted to pixels, to the image loader.
            int width = DeviceUtils2.dpToPx(getApplicationContext(),300);
            int height = DeviceUtils2.dpToPx(getApplicationContext(),400);
            ImageSize imageSize = new ImageSize(width, height);
            AbDataModel.setBigImage(getApplicationContext(),imgURL,null,ivAD,imageSize,width,4,admodel);
            RelativeLayout.LayoutParams vpLp = (RelativeLayout.LayoutParams) ivAD.getLayoutParams();
            RelativeLayout.LayoutParams ivCloseLp = (RelativeLayout.LayoutParams) ivClose.getLayoutParams();
            // Puts the close button's right edge in line with the ad image. For example, a 1080 px
            // screen and a 900 px image give (1080 - 900) / 2 = 90 px.
            int paddingRight = (screenWidth - vpLp.width) / 2;
            ivCloseLp.rightMargin = paddingRight;
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();

            // Listeners are attached after show; the click listeners dismiss mDialog and finish
            // themselves.
            ivAD.setOnClickListener(new TranscultInsertCRActivity$ImageConfirmListener(this, admodel));
            ivClose.setOnClickListener(new TranscultInsertCRActivity$ImageCloseListener(this, admodel));
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            // A back-key cancel reports onClose, then finishes; the dismiss listener also fires
            // and calls finish.
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mOnInsertCRListener != null) {
                        mOnInsertCRListener.onClose(admodel);
                    }
                    finish();
                }
            });
            // Exhibition and SHOW statistics are recorded only after the dialog has been shown
            // without throwing.
            GaStatisticsUtil.exhibitionAd(this, "PopupAd");
            CRController.getInstance().postStatics(admodel, ACTION.SHOW);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_animation_none);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static listener so a finished screen cannot call it again.
        mOnInsertCRListener = null;
    }

    /**
     * Delivered on the main thread, so the dialogs can be dismissed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppBackgroundEvent(AppBackgroundEvent event) {
        checkCloseDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabChangedEvent(TabChangedEvent event){
        checkCloseDialog();
    }

    /**
     * Dismisses whichever dialog exists and finishes; exceptions are swallowed so a late event
     * cannot crash the app.
     */
    private void checkCloseDialog() {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            if (mXiuAlertDialog != null) {
                mXiuAlertDialog.dismiss();
            }
            finish();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are reported to StatisticsManager in pairs.
        StatisticsManager.onActivityPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back after being stopped closes the ad instead of showing it again.
        checkCloseDialog();

    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsManager.onActivityResume(this);
    }
}
