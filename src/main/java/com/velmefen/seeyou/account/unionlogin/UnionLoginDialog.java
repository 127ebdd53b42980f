/*
 * Builds a title-less, transparent dialog that shows a remembered account's name and avatar with a
 * message worded from the bean, and reports OK or cancel to one ActionListener2. Button clicks
 * enter onClick, which wraps the click in an AspectJ join point and passes a DialogClickClosure to
 * the aspect's aroundClick. When that closure runs, handleClick dismisses the dialog and calls the
 * listener. Cancelling the dialog without a button also reaches onCancle through the
 * OnCancelListener. The views are built in the constructor, but setActionListener must be called
 * before the user acts, or clicks only dismiss.
 */
package com.velmefen.seeyou.account.unionlogin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class UnionLoginDialog extends Dialog implements View.OnClickListener {
    /**
     * Static description of onClick, built once in the static block and reused for every click's
     * join point.
     */
    private static JoinPoint.StaticPart clickStaticPart;
    protected Context context;
    protected ActionListener2 listener;
    protected LinearLayout topLayout;
    protected View rootView;
    protected TextView titleView;
    protected TextView contentView;
    protected Button okButton;
    protected Button cancelButton;
    private TextView accountView;
    private RoundedImageView avatarView;
    private UnionLoginBean loginBean;

    static {
        initJoinPoints();
    }

    public UnionLoginDialog(Context context,UnionLoginBean bean) {
        super(context);
        Window window = getWindow();
        if(window!=null) {
            // The window is marked not focusable before any views are set, so it does not take key
            // input focus.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        this.context = context;
        loginBean = bean;
        // context and loginBean must already be assigned here, because initViews ends by calling
        // bindData.
        initViews();
    }

    // Join point describing onClick, handed to the click aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("UnionLoginDialog.java", UnionLoginDialog.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.account.unionlogin.UnionLoginDialog", "android.view.View", "v",
                        "", "void"), 169);
    }

    /**
     * Fills the message, account name and avatar. The message has four forms chosen by isLocal and
     * isNormal; e.g. a local QQ bean gives string_1 + app name + string_3 + "QQ" + string_4. Only
     * the non-normal branches insert platform. Any exception is logged, and the remaining steps
     * are skipped.
     */
    private void bindData(){
        try {
            int accountType = loginBean.mAccountType;
            String platform = loginBean.getAccountString();

            if(loginBean.isLocal)
            {
                if(loginBean.isNormal()) {
                    contentView.setText(DynamicLangController.getPluginString(R.string.account_UnionLoginDialog_string_1) + loginBean.mAppName + DynamicLangController.getPluginString(R.string.account_UnionLoginDialog_string_2));
                }else {
                    contentView.setText(DynamicLangController.getPluginString(R.string.account_UnionLoginDialog_string_1) + loginBean.mAppName + DynamicLangController.getPluginString(R.string.account_UnionLoginDialog_string_3) + platform + DynamicLangController.getPluginString(R.string.account_UnionLoginDialog_string_4));
                }
            }else{
                if(loginBean.isNormal()) {
                    contentView.setText(DynamicLangController.getPluginString(R.string.account_UnionLoginDialog_string_5) + loginBean.mAppName + "。" + DynamicLangController.getPluginString(R.string.account_UnionLoginDialog_string_6));
                }else {
                    contentView.setText(DynamicLangController.getPluginString(R.string.account_UnionLoginDialog_string_7) + platform + DynamicLangController.getPluginString(R.string.account_UnionLoginDialog_string_8) + loginBean.mAppName + "。" + DynamicLangController.getPluginString(R.string.account_UnionLoginDialog_string_9) + platform + DynamicLangController.getPluginString(R.string.account_UnionLoginDialog_string_4));
                }
            }
            accountView.setText("" + loginBean.mAccountName);

            // The avatar is requested as a 50 dp circular, centre-cropped image, with the default
            // photo as both placeholder and error image.
            ImageOptions options = new ImageOptions();
            options.placeholder = com.oblatia.framework.ui.R.drawable.apk_mine_photo;
            options.errorRes = com.oblatia.framework.ui.R.drawable.apk_mine_photo;
            options.circle = true;
            options.width = DeviceUtils2.dpToPx(context,50.0F);
            options.height = DeviceUtils2.dpToPx(context,50.0F);
            options.scaleType = ImageView.ScaleType.CENTER_CROP;
            ImageLoader.getInstance().loadImageFile(context, loginBean.mAvatar, options, new AbstractImageLoader.LoadCallback() {
                @Override
                public void onProgress(int current, int total) {

                }

                @Override
                public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... extra) {
                    // Results go straight to avatarView; on failure it shows the default photo.
                    avatarView.setImageBitmap(bitmap);
                }

                @Override
                public void onFail(String url, Object... extra) {
                    avatarView.setImageResource(com.oblatia.framework.ui.R.drawable.apk_mine_photo);
                }

                @Override
                public void onExtend(Object... extra) {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected void initViews() {
        // Must precede setContentView, as Android requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.oblatia.framework.ui.R.layout.layout_login_dialog);
        rootView = (View) findViewById(com.oblatia.framework.ui.R.id.rootView);
        // 0x0000FF00: alpha 0, fully transparent
        rootView.setBackgroundDrawable(new ColorDrawable(65280));
        topLayout = (LinearLayout) findViewById(com.oblatia.framework.ui.R.id.dialog_top);
        titleView = (TextView) findViewById(com.oblatia.framework.ui.R.id.tvTitle);
        contentView = (TextView) findViewById(com.oblatia.framework.ui.R.id.tvContent);
        okButton = (Button) findViewById(com.oblatia.framework.ui.R.id.btnOK);
        okButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(com.oblatia.framework.ui.R.id.btnCancle);
        cancelButton.setOnClickListener(this);
        avatarView = (RoundedImageView) findViewById(com.oblatia.framework.ui.R.id.iv_avatar);
        avatarView.setOval(true);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        accountView = (TextView) findViewById(com.oblatia.framework.ui.R.id.tv_account);
        // Called only after every view above has been found, since it writes to contentView,
        // accountView and avatarView.
        bindData();

        // Covers cancelling without a button, such as with the back key; handleClick dismisses
        // rather than cancels, so a button press does not also fire this listener.
        setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                if (listener != null){
                    listener.onCancle();
                }
            }
        });
        // The window gets the same transparent colour as rootView, so only the layout's own views
        // are drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(65280));
    }

    /**
     * Invoked from DialogClickClosure.run. It dismisses first, then calls onOk for btnOK or
     * onCancle for btnCancle. Any other view only dismisses, and with a null listener both buttons
     * just close the dialog.
     */
    static final void handleClick(UnionLoginDialog dialog, View arg0, JoinPoint joinPoint) {
        dialog.dismissSafely();
        if (arg0.getId() == com.oblatia.framework.ui.R.id.btnOK) {
            if (dialog.listener != null){
                dialog.listener.onOk();
            }
        } else if (arg0.getId() == com.oblatia.framework.ui.R.id.btnCancle) {
            if (dialog.listener != null){
                dialog.listener.onCancle();
            }
        }
    }

    /**
     * Logs instead of throwing when dismiss fails, so handleClick still goes on to notify the
     * listener.
     */
    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UnionLoginDialog setActionListener(ActionListener2 listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View arg0) {
        try {
            // the click is routed through the aspect, which runs handleClick via the closure
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, arg0);
            AspectJFix.aspectOf().aroundClick(
                    new DialogClickClosure(new Object[]{this, arg0, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever aroundClick throws, checked or not, is rethrown unchanged rather than
            // wrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Logs a failed show, such as when the owning window is no longer valid, instead of passing
     * the exception to the caller.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * T is inferred as RuntimeException at the call site, so a checked Throwable is thrown without
     * being declared or wrapped; the return type only lets callers write throw in front of the
     * call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Callbacks from the dialog: onOk for the OK button, and onCancle for the cancel button or for
     * a cancel of the dialog itself.
     */
    public interface ActionListener2 {
        public void onOk();

        public void onCancle();
    }

}
