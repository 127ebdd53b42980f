/*
 * Shows a modal dialog with a title, a message, two choice buttons (keep or update the weight
 * plan) and a close icon. The constructor stores both texts and builds the views at once, and a
 * PlanListener attached with setListener receives the choice. Every click is routed through the
 * AspectJFix aspect's around-click advice, using a join point built from the static part prepared
 * once in the class initializer. The click body then closes the dialog and notifies the listener.
 */
package com.quavolix.calendar.reduce.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.oblatia.framework.ui.base.VelmefenDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 更新体重计划弹窗
 */
public class WeightPlanDialog extends VelmefenDialog implements View.OnClickListener {
    protected String title, content;
    protected TextView titleTxt;
    protected TextView contentTxt;
    protected Button keepPlanBtn, updatePlanBtn;
    protected ImageView closeBtn;
    protected Activity activity;
    protected View rootView;
    protected Context context;
    protected PlanListener listener;


    /**
     * One callback per choice button; tapping the close icon calls neither.
     */
    public interface PlanListener {
        void onKeepPlan();

        void onUpdatePlan();
    }

    /**
     * Returns this so the call can be chained, e.g. new WeightPlanDialog(a, t,
     * c).setListener(l).show(); a null listener is allowed because the click body checks for it.
     */
    public WeightPlanDialog setListener(PlanListener listener) {
        this.listener = listener;
        return this;
    }

    public WeightPlanDialog(Activity activity, String title, String content) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.content = content;
        // initView runs only after title and content are assigned, because it copies them into the
        // text views.
        initView();
    }

    /**
     * 安全的关闭弹窗
     */
    public void dismissDialogEx() {
        // Any exception from dismiss is printed and swallowed, so callers never see it.
        try {
            this.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected int getLayout() {
        return R.layout.layout_dialog_weight_plan;
    }

    protected void initView() {
        setCanceledOnTouchOutside(false);
        // requestWindowFeature has to come before setContentView, so these two calls must stay in
        // this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayout());
        rootView = findViewById(R.id.rootView);
        titleTxt = (TextView) findViewById(R.id.title_txt);
        contentTxt = (TextView) findViewById(R.id.content_txt);
        titleTxt.setText(title);
        contentTxt.setText(content);
        keepPlanBtn = (Button) findViewById(R.id.kepp_plan_btn);
        keepPlanBtn.setOnClickListener(this);
        updatePlanBtn = (Button) findViewById(R.id.update_plan_btn);
        updatePlanBtn.setOnClickListener(this);
        closeBtn = (ImageView) findViewById(R.id.dialog_close_img);
        closeBtn.setOnClickListener(this);
        Window window = getWindow();
        window.setWindowAnimations(R.style.alertDialogWindowAnimation);
        // The ARGB value has a zero alpha byte, so the window background is fully transparent and
        // only the layout's own background shows.
        ColorDrawable colorDrawable = new ColorDrawable(0x0000FF00);
        window.setBackgroundDrawable(colorDrawable);
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("WeightPlanDialog.java", WeightPlanDialog.class);
        // The static part describes the execution of onClick; it is created once here and reused
        // for every click.
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.reduce.dialog.WeightPlanDialog", "android.view.View", "v", "", "void"), 90);
    }

    /**
     * The dialog is dismissed before the id is checked, so every one of the three views closes it;
     * the listener is called only for the two plan buttons and only when one is set.
     */
    final static void onClickBody(WeightPlanDialog weightPlanDialog, View v, JoinPoint joinPoint) {
        weightPlanDialog.dismissDialogEx();
        int id = v.getId();
        if (id == R.id.kepp_plan_btn) {
            if (weightPlanDialog.listener != null) {
                weightPlanDialog.listener.onKeepPlan();
            }

        } else if (id == R.id.update_plan_btn) {
            if (weightPlanDialog.listener != null) {
                weightPlanDialog.listener.onUpdatePlan();
            }
        } else if (id == R.id.dialog_close_img) {
            weightPlanDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint.StaticPart staticPart = joinPoint;
            // The array holds the dialog, the clicked view and a fresh join point, in the order
            // onClickBody takes them.
            final Object[] objArr = new Object[]{this, v, Factory.makeJP(staticPart, this, this, v)};
            AspectJFix.aspectOf().aroundOnClick(new AjcClosure2(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow rethrows whatever the advice throws, checked or not, without wrapping,
            // although onClick declares no exceptions.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void show() {
        // A failure while showing is printed and swallowed rather than passed to the caller.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 不包装直接重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
