/*
 * Shows a custom alert dialog with an optional title, message and logo, plus confirm and cancel
 * buttons, and reports the user's choice to a DialogCallback along with an optional data string.
 * Each constructor stores its texts and then calls initView. initView inflates getLayout, binds
 * the views, hides the title or message whose text is null, and makes this dialog the listener of
 * both buttons. A button tap goes through onClick, which packs the call into a join point and a
 * DialogClickClosure for AspectJFix's around-click advice. The closure's run calls handleClick,
 * which dismisses the dialog and notifies the callback.
 */
package com.quavolix.wukong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.anna.plugin.AntiAnna;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.sdk.core.BackgroundUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * 自定义对话框
 */
@AntiAnna
public class WuKongDialog extends VelmefenDialog implements View.OnClickListener {
    protected TextView titleView, contentView;
    protected ImageView logoImage;
    protected Button confirmButton, cancelButton;
    protected View rootView;
    protected View centerLine;
    protected String title, content;
    protected LinearLayout topLayout;
    protected String data;
    /**
     * Stays null until setCallback is called. Both the button handler and the cancel listener
     * check it, so a dialog without a callback still closes without error.
     */
    protected DialogCallback callback;
    /**
     * Set only by the Context constructor. The Activity constructors leave it null and set
     * activity instead, and getReContext picks whichever one is present.
     */
    protected Context context;
    protected Activity activity;

    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory clickFactory = new Factory("WuKongDialog.java", WuKongDialog.class);
        MethodSignature onClickMethod = clickFactory.makeMethodSig("1", "onClick", "com.quavolix.wukong.ui.WuKongDialog", "android.view.View", "v", "", "void");
        clickJoinPoint = clickFactory.makeSJP("method-execution", onClickMethod, 179);
    }

    public WuKongDialog(Context context, String title, String content) {
        super(context);
        // Only this constructor sets the system-alert window type, which lets the dialog show
        // without an Activity window; on Android this type needs the overlay permission.
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        this.context = context;
        this.title = title;
        this.content = content;
        initView();
    }

    public WuKongDialog(Activity activity, String title, String content, String data) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.content = content;
        // data is handed back unchanged to onConfirm and onCancel; the other constructors leave it
        // null.
        this.data = data;
        initView();
    }

    public WuKongDialog(Activity activity, String title) {
        super(activity);
        this.activity = activity;
        this.title = title;
        // content stays null, so initView hides the message view and only the title shows.
        this.content = null;
        initView();
    }

    public WuKongDialog(Activity activity, int title, int content) {
        super(activity);
        this.activity = activity;
        // A value of -1 means no text. For example, title -1 with a valid content id leaves title
        // null, so initView hides the title view and shows only the message.
        if (title != -1) {
            this.title = activity.getString(title);
        }
        if (content != -1) {
            this.content = activity.getString(content);
        }
        initView();
    }

    /**
     * Shows a one-button notice whose message is the community_most_circle string. No callback is
     * set, so the button only dismisses the dialog.
     */
    public static void setDialog(Activity activity) {
        new WuKongDialog(activity, "提示", activity
                .getResources().getString(R.string.community_most_circle))
                .showOneButton();
    }


    /**
     * Returns the Activity when one was given, otherwise the Context. The TextRes setters and
     * setCustomBackground resolve resources through it.
     */
    public Context getReContext() {
        if (activity != null) {
            return activity;
        }
        return context;
    }

    /**
     * An overriding layout must still contain every view id that initView looks up, or the calls
     * on the missing views throw.
     */
    protected int getLayout() {
        return R.layout.layout_dialog_alert_pink;
    }

    protected void initView() {
        // Must run before setContentView, because Android rejects requestWindowFeature once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 接给对话框一个自定义的布局，这样才能实现自定义的对话框样式
        setContentView(getLayout());
        rootView = findViewById(R.id.rootView);
        rootView.setBackgroundDrawable(new ColorDrawable(0x00ff00));
        topLayout = findViewById(R.id.dialog_top);
        titleView = findViewById(R.id.tvTitle);
        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        contentView = findViewById(R.id.tvContent);
        centerLine = findViewById(R.id.center_line);
        if (content == null) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(content);
        }

        confirmButton = findViewById(R.id.btnOK);
        // Both buttons share this dialog as their listener; handleClick tells them apart by view
        // id.
        confirmButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.btnCancle);
        cancelButton.setOnClickListener(this);
        logoImage = findViewById(R.id.ivLogo);
        // Fires on back press or outside touch. The buttons use dismiss(), which does not reach
        // this listener, so onCancel fires once per close.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Passes the same data string the cancel button passes, so the callback sees one
                // onCancel path for both kinds of close.
                if (callback != null) {
                    callback.onCancel(data);
                }
            }
        });
        Window dialogWindow = getWindow();
        dialogWindow
                .setWindowAnimations(R.style.alertDialogWindowAnimation); // 添加动画
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00ff00));
    }

    public WuKongDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public WuKongDialog setCancelTextRes(int res) {
        cancelButton.setText(getReContext().getString(res));
        return this;
    }

    /**
     * The argument goes to setTextColor as a color value, not a resource id.
     */
    public WuKongDialog setCancelTextColor(int resid) {
        cancelButton.setTextColor(resid);
        return this;
    }

    public WuKongDialog setCancelBackground(int resid) {
        cancelButton.setBackgroundResource(resid);
        return this;
    }

    public WuKongDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public WuKongDialog setConfirmTextRes(int res) {
        confirmButton.setText(getReContext().getString(res));
        return this;
    }

    public WuKongDialog setConfirmBackground(int resid) {
        confirmButton.setBackgroundResource(resid);
        return this;
    }

    public TextView getContentTextView() {
        return contentView;
    }

    public void setContentGravity(int gravity) {
        contentView.setGravity(gravity);
    }

    public void setContentHigher() {
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // The cast requires the message view's parent in the layout to be a LinearLayout. Margins
        // of 5 are raw pixels, and requestLayout applies them.
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) params;
        params2.topMargin = 5;
        params2.bottomMargin = 5;
        contentView.requestLayout();
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        contentView.setPadding(left, top, right, bottom);
    }

    public WuKongDialog setCallback(DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * id styles the top layout and id2 styles the dialog_bottom view, both through BackgroundUtils
     * with getReContext.
     */
    public void setCustomBackground(int id, int id2) {
        BackgroundUtils.setBackground(getReContext(), topLayout, id);
        BackgroundUtils.setBackground(getReContext(),
                findViewById(R.id.dialog_bottom), id2);
    }

    public void setImageRes(int imgRes) {
        // -1 hides the logo. Any other value is used as a drawable resource and makes the logo
        // visible.
        if (imgRes != -1) {
            logoImage.setImageResource(imgRes);
            logoImage.setVisibility(View.VISIBLE);
        } else {
            logoImage.setVisibility(View.GONE);
        }
    }

    public WuKongDialog showOneButton() {
        try {
            // Hides the cancel button and the divider, and gives the confirm button the
            // bottom-corners background so it fills the bar alone. Any exception is printed, and
            // the dialog is still returned.
            cancelButton.setVisibility(View.GONE);
            centerLine.setVisibility(View.GONE);
            confirmButton
                    .setBackgroundResource(R.drawable.rectangle_bottom_corners_selector);
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public WuKongDialog setContentLineSpacing(float add, float mult) {
        contentView.setLineSpacing(add, mult);
        return this;
    }

    public void setTitleVisible(boolean visible) {
        if (visible) {
            topLayout.setVisibility(View.VISIBLE);
        } else {
            topLayout.setVisibility(View.GONE);
        }
    }

    public interface DialogCallback {
        void onCancel(String data);

        void onConfirm(String data);
    }

    @Override
    public void onClick(View view) {
        try {
            // State order dialog, view, join point must match the casts in DialogClickClosure.run.
            DialogClickClosure closure = new DialogClickClosure(new Object[]{
                    this, view, Factory.makeJP(clickJoinPoint, this, this, view)});
            AspectJFix.aspectOf().aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void handleClick(WuKongDialog dialog, View view, JoinPoint joinPoint) {
        // Dismisses first, so the dialog is closed before the callback runs. A click on any other
        // view only closes the dialog.
        dialog.dismissDialogEx();
        int viewId = view.getId();
        if (viewId == R.id.btnOK) {
            if (dialog.callback != null) {
                dialog.callback.onConfirm(dialog.data);
            }
        } else if (viewId == R.id.btnCancle) {
            if (dialog.callback != null) {
                dialog.callback.onCancel(dialog.data);
            }
        }
    }


    /**
     * Any exception from dismiss is printed and swallowed, so a click never fails at this step.
     */
    public void dismissDialogEx() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
