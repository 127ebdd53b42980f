package com.oblatia.framework.ui.widgets.wheel;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import app.AppContextHolder;

import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Dialog with three wheels backed by a ThreeWheelModel. Change listeners write each wheel's index
 * into the model, and confirm reads the indexes back from the model rather than from the wheels.
 */
public class ThreeWheelDialog extends BaseDialog implements
        View.OnClickListener {

    private TextView okButton;
    private TextView cancelButton;
    private TextView titleView;
    private ThreeWheelModel model;
    private WheelView leftWheel;
    private WheelView centerWheel;
    private WheelView rightWheel;
    private WheelIndexListener confirmCallback;
    private WheelIndexListener cancelCallback;
    private WheelLabelListener confirmStringListener;
    private WheelLabelListener cancelStringListener;
    private WheelIndexListener scrollStopCallback;
    private WheelChangeListener valueChangeCallback;
    /**
     * Set to true when the dialog is shown and again on confirm. Set to false only on cancel.
     */
    private boolean shown;
    /**
     * When false, OK still runs the confirm listeners but leaves the dialog open.
     */
    private boolean dismissOnConfirm = true;

    public ThreeWheelDialog(Context context, ThreeWheelModel model) {
        super(context, model);
    }

    public ThreeWheelDialog(Context context, int theme, ThreeWheelModel model) {
        // The model is passed as the first array element because initDatas reads objects[0].
        super(theme, context, new Object[]{model});
    }

    /**
     * Set the width weights of the wheels. Each wheel gets its weight divided
     * by the sum of all three weights as its width percentage. This method
     * re-layouts each wheel.
     *
     * @param left   weight of left wheel.
     * @param center weight of center (middle) wheel.
     * @param right  weight of right wheel.
     */
    public void setWidthWeights(float left, float center, float right) {
        // Each wheel gets its weight divided by the sum. For example, weights 1, 2 and 1 sum to 4,
        // giving widths 0.25, 0.5 and 0.25. Weights summing to zero give 0/0, which is NaN in
        // float.
        float sum = left + center + right;
        // The wheels must already be found by initWheels, and their parent in the layout must be a
        // PercentRelativeLayout, or this cast fails.
        PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) leftWheel
                .getLayoutParams();
        params.getPercentLayoutInfo().widthPercent = left / sum;
        leftWheel.setLayoutParams(params);
        params = (PercentRelativeLayout.LayoutParams) centerWheel.getLayoutParams();
        params.getPercentLayoutInfo().widthPercent = center / sum;
        centerWheel.setLayoutParams(params);
        params = (PercentRelativeLayout.LayoutParams) rightWheel.getLayoutParams();
        params.getPercentLayoutInfo().widthPercent = right / sum;
        rightWheel.setLayoutParams(params);
        leftWheel.requestLayout();
        centerWheel.requestLayout();
        rightWheel.requestLayout();
    }

    private void initViews() {
        // The container may be absent, so it is null-checked. The buttons and title below are not.
        LinearLayout ll_wheel_container = (LinearLayout) findViewById(R.id.ll_wheel_container);
        if (ll_wheel_container != null) {
            if (AppPackageChecker.isDratevioFamilyApp()) {
                ll_wheel_container
                    .setBackgroundColor(AppContextHolder.getContext().getResources().getColor(R.color.picker_bg));
            }
        }
        okButton = (TextView) findViewById(R.id.dialog_btnOk);
        okButton.setOnClickListener(this);
        if (AppPackageChecker.isDratevioFamilyApp()) {
            okButton
                    .setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.orange_a));
        }
        cancelButton = (TextView) findViewById(R.id.dialog_btnCancel);
        cancelButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.dialog_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(model.getTitle());
    }

    /**
     * Wheels are set up left, center, right. The left and center listeners use the later wheel
     * fields, but only once a wheel actually changes.
     */
    private void initWheels() {
        leftWheel = (WheelView) findViewById(R.id.pop_wv_left);
        leftWheel.setTextSelectorColor(SkinManager2.getInstance().getColor(R.color.black_a));
        leftWheel.setAdapter(model.getLeftItems());
        // The initial index is set before the changing listener is attached, so the starting
        // selection does not go through onChanged.
        leftWheel.setCurrentItem(model.getLeftIndex());
        leftWheel.setCyclic(model.isLeftCyclic());
        leftWheel.setOnScrollListener(new WheelView.OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView arg0) {

            }

            @Override
            public void onScrollingFinished(WheelView arg0) {
                // Reports the scrolled wheel's own position, with the other two indexes taken from
                // the model.
                if (scrollStopCallback != null) {
                    scrollStopCallback.onIndexesSelected(arg0.getCurrentItem(),
                            model.getCenterIndex(), model.getRightIndex());
                }
            }
        });
        leftWheel.addChangingListener(new WheelView.OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The model is updated first so the label lookup and the adapter reload below see
                // the new left index.
                model.setLeftIndex(newValue);
                // Labels are looked up by item index. Each labels array must be non-null and at
                // least as long as its items, or this throws.
                WheelSelectionListener listener = model.getSelectionListener();
                if (listener != null) {
                    listener.onLabelsSelected(
                            model.getLeftLabels()[newValue],
                            model.getCenterLabels()[+model.getCenterIndex()],
                            model.getRightLabels()[model.getRightIndex()]);
                    // Center and right are reloaded from the model after the listener returns, so
                    // items it puts in the model for the new left value get shown. Without a
                    // listener both wheels keep their old items.
                    centerWheel.setAdapter(model.getCenterItems());
                    centerWheel.setCurrentItem(model.getCenterIndex());
                    rightWheel.setAdapter(model.getRightItems());
                    rightWheel.setCurrentItem(model.getRightIndex());
                }
                // Receives all three indexes after any reload above.
                if (valueChangeCallback != null) {
                    valueChangeCallback.onValueChanged(newValue, model.getCenterIndex(), model.getRightIndex());
                }
            }
        });
        centerWheel = (WheelView) findViewById(R.id.pop_wv_center);
        centerWheel.setTextSelectorColor(SkinManager2.getInstance().getColor(R.color.black_a));
        centerWheel.setAdapter(model.getCenterItems());
        centerWheel.setCurrentItem(model.getCenterIndex());
        centerWheel.setCyclic(model.isCenterCyclic());
        centerWheel.setOnScrollListener(new WheelView.OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView arg0) {

            }

            @Override
            public void onScrollingFinished(WheelView arg0) {
                if (scrollStopCallback != null) {
                    scrollStopCallback.onIndexesSelected(model.getLeftIndex(),
                            arg0.getCurrentItem(), model.getRightIndex());
                }
            }
        });
        centerWheel.addChangingListener(new WheelView.OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A center change only reloads the right wheel. The left wheel is left alone.
                model.setCenterIndex(newValue);
                WheelSelectionListener listener = model.getSelectionListener();
                if (listener != null) {
                    listener.onLabelsSelected(
                            model.getLeftLabels()[+model.getLeftIndex()],
                            model.getCenterLabels()[newValue],
                            model.getRightLabels()[model.getRightIndex()]);
                    rightWheel.setAdapter(model.getRightItems());
                    rightWheel.setCurrentItem(model.getRightIndex());
                }
                if (valueChangeCallback != null) {
                    valueChangeCallback.onValueChanged(model.getLeftIndex(), newValue, model.getRightIndex());
                }
            }
        });
        rightWheel = (WheelView) findViewById(R.id.pop_wv_right);
        rightWheel.setTextSelectorColor(SkinManager2.getInstance().getColor(R.color.black_a));
        rightWheel.setAdapter(model.getRightItems());
        rightWheel.setCurrentItem(model.getRightIndex());
        rightWheel.setCyclic(model.isRightCyclic());
        rightWheel.setOnScrollListener(new WheelView.OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView arg0) {

            }

            @Override
            public void onScrollingFinished(WheelView arg0) {
                if (scrollStopCallback != null) {
                    scrollStopCallback.onIndexesSelected(model.getLeftIndex(),
                            model.getCenterIndex(), arg0.getCurrentItem());
                }
            }
        });
        rightWheel.addChangingListener(new WheelView.OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The right wheel is last, so there is nothing further to reload.
                model.setRightIndex(newValue);
                WheelSelectionListener listener = model.getSelectionListener();
                if (listener != null) {
                    listener.onLabelsSelected(
                            model.getLeftLabels()[+model.getLeftIndex()],
                            model.getCenterLabels()[model.getCenterIndex()],
                            model.getRightLabels()[newValue]);
                }
                if (valueChangeCallback != null) {
                    valueChangeCallback.onValueChanged(model.getLeftIndex(), model.getCenterIndex(), newValue);
                }
            }
        });
    }

    /**
     * Both cancel listeners are called with no arguments, after the dialog is dismissed.
     */
    private void onCancel() {
        shown = false;
        dismiss();
        if (cancelCallback != null) {
            cancelCallback.onIndexesSelected();
        }
        if (cancelStringListener != null) {
            cancelStringListener.onLabelsSelected();
        }
    }

    /**
     * Listeners run after dismiss, using the model's indexes. Any exception is printed and
     * swallowed. If the index listener throws, the label listener is skipped.
     */
    private void onConfirm() {
        try {
            shown = true;
            if (dismissOnConfirm) {
                dismiss();
            }
            if (confirmCallback != null) {
                confirmCallback.onIndexesSelected(model.getLeftIndex(),
                        model.getCenterIndex(), model.getRightIndex());
            }
            if (confirmStringListener != null) {
                // These are the same label arrays as getLeftLabels and the others, and the same
                // length rule applies.
                confirmStringListener.onLabelsSelected(model.getLeftData()
                        .getLabels()[model.getLeftIndex()], model.getCenterData()
                        .getLabels()[model.getCenterIndex()], model.getRightData()
                        .getLabels()[model.getRightIndex()]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set a WheelLabelListener, which will be invoked with the selected labels
     * when the OK button is clicked.
     *
     * @param listener the listener.
     */
    public void setConfirmStringListener(WheelLabelListener listener) {
        confirmStringListener = listener;
    }

    /**
     * Set the OK button text and a WheelIndexListener invoked with the
     * selected indexes when the OK button is clicked.
     *
     * @param string      text on the button which trigger this listener.
     * @param scrollStop2 the listener invoked when ok button clicked.
     */
    public void setOkButton(String string, WheelIndexListener scrollStop2) {
        // okButton is assigned in initViews, so this must be called after initUI has run.
        okButton.setText(string);
        // This shares its field with setConfirmCallback, so the last call wins.
        confirmCallback = scrollStop2;
    }

    /**
     * Set the OK button text and a WheelLabelListener invoked with the
     * selected labels when the OK button is clicked.
     *
     * @param string             text on the button which trigger this listener.
     * @param labelSelectListener the listener invoked when ok button clicked.
     */
    public void setOkButton(String string,
                            WheelLabelListener labelSelectListener) {
        okButton.setText(string);
        // This shares its field with setConfirmStringListener, so the last call wins.
        confirmStringListener = labelSelectListener;
    }

    /**
     * Set a WheelIndexListener for invoking when a wheel stops scrolling.
     *
     * @param listener 滚动停止是用到的接口
     */
    public void setScrollStopCallback(WheelIndexListener listener) {
        scrollStopCallback = listener;
    }

    /**
     * Set a WheelChangeListener for invoking when the selected index of a
     * wheel changes.
     *
     * @param wheelArrayChangeListener 滚轮变换的接口
     */
    public void setValueChangeCallback(WheelChangeListener wheelArrayChangeListener) {
        valueChangeCallback = wheelArrayChangeListener;
    }

    /**
     * Set the selection of every wheel.
     *
     * @param leftIndx   index for the left (first) wheel.
     * @param centerIndx index for the center (middle) wheel.
     * @param rightIndx  index for the right (last) wheel.
     */
    public void setSelection(int leftIndx, int centerIndx, int rightIndx) {
        // Before initUI the wheels are null and this does nothing. The model changes only if the
        // wheels' change listeners fire.
        if (leftWheel != null) {
            leftWheel.setCurrentItem(leftIndx);
        }
        if (rightWheel != null) {
            rightWheel.setCurrentItem(rightIndx);
        }
        if (centerWheel != null) {
            centerWheel.setCurrentItem(centerIndx);
        }
    }

    /**
     * Describes onClick for the aspect. It is built once, when the class loads.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory(
                "ThreeWheelDialog.java", ThreeWheelDialog.class);
        onClickJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog",
                        "android.view.View", "v", "", "void"), 423);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_wheel_3;
    }

    @Override
    public void initDatas(Object... objects) {
        // Any other first argument type throws ClassCastException.
        model = (ThreeWheelModel) objects[0];
    }

    @Override
    public void initUI(Object... objects) {
        initViews();
        initWheels();
        setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // Marks the dialog as shown each time it appears.
                shown = true;
            }
        });
    }

    /**
     * To test whether this dialog has been shown.
     *
     * @return true if has been shown, or false if not shown.
     */
    public boolean isShown() {
        return shown;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }

    @Override
    public void onClick(View v) {
        try {
            // the click is routed through the aspect, which calls handleClick
            JoinPoint linkClosure = Factory.makeJP(onClickJoinPoint,
                    this, this, v);
            com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix aspect = com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix
                    .getInstance();
            // The order dialog, view, join point must match the indexes ThreeWheelClickClosure
            // reads.
            Object[] state = new Object[]{this, v, linkClosure};

            aspect.aroundOnClick(new ThreeWheelClickClosure(state)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows the original throwable unwrapped, including checked ones.
            throw sneakyThrow(throwable);
        }
    }

    static final void handleClick(ThreeWheelDialog threeWheelDialog,
                                  View v, JoinPoint joinPoint) {
        // Clicks from any other view are ignored.
        if (R.id.dialog_btnOk == v.getId()) {
            threeWheelDialog.onConfirm();
        } else if (R.id.dialog_btnCancel == v.getId()) {
            threeWheelDialog.onCancel();
        }
    }

    /**
     * Sets whether clicking the OK button dismisses this dialog.
     *
     * @param dismissOnConfirm boolean.
     */
    public void setDismissOnConfirm(boolean dismissOnConfirm) {
        // Defaults to true.
        this.dismissOnConfirm = dismissOnConfirm;
    }

    /**
     * Set a WheelIndexListener invoked with the selected indexes when the OK
     * button is clicked.
     *
     * @param confirmCallback The listener.
     */
    public void setConfirmCallback(WheelIndexListener confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    /**
     * Set a WheelIndexListener invoked when the cancel button is clicked.
     *
     * @param cancelCallback The listener.
     */
    public void setCancelCallback(WheelIndexListener cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    /**
     * Set a WheelLabelListener invoked when the cancel button is clicked.
     *
     * @param cancelStringListener The listener.
     */
    public void setCancelStringListener(WheelLabelListener cancelStringListener) {
        this.cancelStringListener = cancelStringListener;
    }

    /**
     * Set the cancel button text and a WheelIndexListener invoked when the
     * cancel button is clicked.
     *
     * @param string   text on the button which trigger this listener.
     * @param listener the listener invoked when cancel button clicked.
     */
    public void setCancelButton(String string, WheelIndexListener listener) {
        cancelButton.setText(string);
        cancelCallback = listener;
    }

    /**
     * Set the cancel button text and a WheelLabelListener invoked when the
     * cancel button is clicked.
     *
     * @param string         text on the button which trigger this listener.
     * @param stringListener the listener invoked when cancel button clicked.
     */
    public void setCancelButton(String string, WheelLabelListener stringListener) {
        cancelButton.setText(string);
        cancelStringListener = stringListener;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable leaves as is. The return type only lets
        // callers write "throw".
        throw (T) thrown;
    }

}
