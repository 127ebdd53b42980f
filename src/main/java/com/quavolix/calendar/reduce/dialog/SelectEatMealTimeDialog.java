/*
 * Dialog that lets the user pick one of three meals. initUI finds the breakfast, lunch, dinner and
 * cancel texts and makes the dialog their click listener. Each click is wrapped in a join point
 * and a MealClickClosure and handed to AspectJFix.aroundOnClick, whose closure run calls
 * onMealOptionClick. That method reports meal number 1, 2 or 3 to the MealSelectListener, sends a
 * statistics event and dismisses the dialog. Cancelling with back or an outside touch calls
 * OnCancle instead.
 */
package com.quavolix.calendar.reduce.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.http.ToolStatistics;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * 选择用餐时段的 dialog
 */
public class SelectEatMealTimeDialog extends BaseDialog implements View.OnClickListener {
    private TextView breakfastView;
    private TextView lunchView;
    private TextView cancelView;
    private TextView dinnerView;
    /**
     * Optional. Every use checks it for null, so a dialog without one still closes normally.
     */
    private MealSelectListener mealListener;
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        // Prepared once at class load so onClick always has a static join point to build from.
        initPointcut();
    }

    public SelectEatMealTimeDialog(Context context, Object... args) {
        super(context, args);
    }

    private static void initPointcut() {
        Factory factory = new Factory("SelectEatMealTimeDialog.java", SelectEatMealTimeDialog.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.reduce.dialog.SelectEatMealTimeDialog", "android.view.View", "v", "", "void"), 80);
    }

    private void notifyMealSelected(int mealNumber) {
        if(this.mealListener != null) {
            this.mealListener.onMealSelected(mealNumber);
        }

    }

    /**
     * Any other id, including the cancel text, skips the listener and statistics but still reaches
     * the dismissal below.
     */
    static final void onMealOptionClick(SelectEatMealTimeDialog container, View view, JoinPoint joinPoint) {
        int id = view.getId();
        if(id == R.id.tv_breakfast) {
            container.notifyMealSelected(1);
            ToolStatistics.sendEvent("2", "jys_zaoc");
        } else if(id == R.id.tv_lunch) {
            container.notifyMealSelected(2);
            ToolStatistics.sendEvent("2", "jys_wuc");
        } else if(id == R.id.tv_dinner) {
            container.notifyMealSelected(3);
            ToolStatistics.sendEvent("2", "jys_wanc");
        }

        // Dismissing does not fire the OnCancelListener set in initUI, so the cancel text never
        // triggers OnCancle.
        container.dismissDialogEx();
    }

    public void dismissDialogEx() {
        try {
            // Exceptions from dismiss are logged rather than thrown.
            this.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setMealListener(MealSelectListener listener) {
        this.mealListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_eat_meal_time;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }

    @Override
    public void initDatas(Object... extras) {
    }

    @Override
    public void initUI(Object... params) {
        View webLabelView = findViewById(R.id.rootView);
        this.breakfastView = webLabelView.findViewById(R.id.tv_breakfast);
        this.lunchView = webLabelView.findViewById(R.id.tv_lunch);
        this.dinnerView = webLabelView.findViewById(R.id.tv_dinner);
        this.cancelView = webLabelView.findViewById(R.id.tv_cancle);
        this.breakfastView.setOnClickListener(this);
        this.lunchView.setOnClickListener(this);
        this.dinnerView.setOnClickListener(this);
        this.cancelView.setOnClickListener(this);
        // Touching outside cancels the dialog, which reaches the OnCancelListener registered
        // below.
        this.setCanceledOnTouchOutside(true);
        // The container has its own listener, so taps on it are never treated as meal options.
        this.findViewById(R.id.linearDialogContainer).setOnClickListener(new MealDialogContainerClickListener(this));
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(SelectEatMealTimeDialog.this.mealListener != null) {
                    SelectEatMealTimeDialog.this.mealListener.OnCancle();
                }

            }
        });
    }

    // 点击交由切面分发后再执行 onMealOptionClick
    @Override
    public void onClick(View view) {
        try {
            JoinPoint args = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFix clickAspect = AspectJFix.getInstance();
            // Order this, view, join point matches the indexes MealClickClosure.run casts.
            Object[] state = new Object[]{this, view, args};
            AroundClosure linkClosure = new MealClickClosure(state);
            clickAspect.aroundOnClick(linkClosure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything thrown by the aspect or closure leaves onClick unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The erased cast rethrows the throwable as it is, checked or unchecked. The RuntimeException
     * return type only lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * onMealSelected receives 1, 2 or 3 for the tv_breakfast, tv_lunch and tv_dinner views.
     * OnCancle runs only when the dialog is cancelled, not when a meal is picked.
     */
    public interface MealSelectListener {
        void onMealSelected(int mealNumber);

        void OnCancle();
    }
}
