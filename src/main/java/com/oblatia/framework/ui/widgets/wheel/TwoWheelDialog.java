/*
 * Shows a dialog with two picker wheels and OK and Cancel buttons, driven by a TwoWheelModel.
 * initDatas takes the model from the first argument, and initUI then builds the buttons, the title
 * and both wheels from the model's items, indexes and cyclic flags. As a wheel turns, its change
 * listener writes the new index back to the model. When scrolling stops, the scroll-stop callback
 * gets both wheels' current items. Clicks reach handleClick through an aspect, which dismisses the
 * dialog and either reports the model's indexes or signals cancel.
 */
package com.oblatia.framework.ui.widgets.wheel;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.AppContextHolder;

import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TwoWheelDialog extends BaseDialog implements
        View.OnClickListener {

    private TextView okButton;
    private TextView cancelButton;
    private TextView titleView;
    TwoWheelModel model;
    private WheelView leftWheel;
    private WheelView rightWheel;
    /**
     * Receives the left and right indexes when OK is clicked; when null, nothing is reported.
     */
    private WheelIndexListener confirmCallback;
    /**
     * Called with no arguments when Cancel is clicked.
     */
    private WheelIndexListener cancelCallback;
    /**
     * Gets both indexes, read from the wheel views rather than the model, whenever either wheel
     * stops scrolling.
     */
    private WheelIndexListener scrollStopCallback;

    public TwoWheelDialog(Context context, TwoWheelModel model) {
        super(context, model);
    }

    /**
     * The model goes in a one-element array so that initDatas can cast objects[0].
     */
    public TwoWheelDialog(Context context, int theme, TwoWheelModel model) {
        super(theme, context, new Object[]{model});
    }

    /**
     * model must already be set by initDatas, because the title is read from it. The wheels are
     * built last, so they exist only after this runs.
     */
    private void initViews() {
        okButton = (TextView) findViewById(R.id.dialog_btnOk);
        okButton.setOnClickListener(this);
        // Only apps in that family get orange OK text; the others keep the layout's colour.
        if (AppPackageChecker.isDratevioFamilyApp()) {
            okButton
                    .setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.orange_a));
        }
        cancelButton = (TextView) findViewById(R.id.dialog_btnCancel);
        cancelButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.dialog_title);
        // The title is shown even when the model holds the default empty title.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(model.getTitle());
        initWheels();
    }

    /**
     * Each scroll listener reads the other wheel's view, so both wheels must be found before any
     * scroll can finish.
     */
    private void initWheels() {
        leftWheel = (WheelView) findViewById(R.id.pop_wv_left);
        leftWheel.setTextSelectorColor(SkinManager2.getInstance().getColor(R.color.black_a));
        leftWheel.setAdapter(model.getLeftItems());
        leftWheel.setCurrentItem(model.getLeftIndex());
        leftWheel.setCyclic(model.isLeftCyclic());
        leftWheel.setOnScrollListener(new WheelView.OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView arg0) {

            }

            @Override
            public void onScrollingFinished(WheelView arg0) {
                if (scrollStopCallback != null) {
                    // For example, if the left wheel stops on 3 while the right shows 7, the
                    // callback gets (3, 7).
                    scrollStopCallback.onIndexesSelected(arg0.getCurrentItem(),
                            rightWheel.getCurrentItem());
                }
            }
        });
        leftWheel.addChangingListener(new WheelView.OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Keeping the model in step lets onConfirm report indexes without reading the
                // views.
                model.setLeftIndex(newValue);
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
                    scrollStopCallback.onIndexesSelected(
                            leftWheel.getCurrentItem(), arg0.getCurrentItem());
                }
            }
        });
        rightWheel.addChangingListener(new WheelView.OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Same bookkeeping as the left wheel's change listener.
                model.setRightIndex(newValue);
            }
        });
    }

    /**
     * Dismisses first, then calls the cancel callback with no arguments, so it receives a
     * zero-length array.
     */
    private void onCancel() {
        dismiss();
        if (cancelCallback != null) {
            cancelCallback.onIndexesSelected();
        }
    }

    /**
     * The indexes come from the model, which the change listeners keep current. For example, left
     * at 2 and right at 0 gives (2, 0).
     */
    private void onConfirm() {
        dismiss();
        if (confirmCallback != null) {
            confirmCallback.onIndexesSelected(model.getLeftIndex(),
                    model.getRightIndex());
        }
    }

    /**
     * Set the OK button text and a WheelIndexListener invoked with the
     * selected indexes when the OK button is clicked.
     *
     * @param string  text on the button which trigger this listener.
     * @param forOpen the listener invoked when ok button clicked.
     */
    public void setOkButton(String string, WheelIndexListener forOpen) {
        // okButton is assigned only in initViews, so this needs initUI to have run first.
        okButton.setText(string);
        confirmCallback = forOpen;
    }

    /**
     * Set a WheelIndexListener for invoking when a wheel stops scrolling.
     */
    public void setScrollStopCallback(WheelIndexListener listener) {
        scrollStopCallback = listener;
    }

    /**
     * Set the selection of every wheel.
     *
     * @param leftIndx  index for the left (first) wheel.
     * @param rightIndx index for the right (last) wheel.
     */
    public void setSelection(int leftIndx, int rightIndx) {
        // The null checks turn calls made before initUI into no-ops, since the wheels are not yet
        // found.
        if (leftWheel != null) {
            leftWheel.setCurrentItem(leftIndx);
        }
        if (rightWheel != null) {
            rightWheel.setCurrentItem(rightIndx);
        }
    }

    /**
     * A single static description of onClick, built once when the class loads and shared by every
     * click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        ajc$preClinit();
    }

    /**
     * Builds the static join point that describes onClick(View) for the aspect.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory(
                "TwoWheelDialog.java", TwoWheelDialog.class);
        onClickJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.oblatia.framework.ui.widgets.wheel.TwoWheelDialog",
                        "android.view.View", "v", "", "void"), 210);
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every id that initViews and initWheels look up.
        return R.layout.dialog_layout_wheel_2;
    }

    @Override
    public void initDatas(Object... objects) {
        // A value of any other type at position 0 throws ClassCastException.
        model = (TwoWheelModel) objects[0];

    }

    @Override
    public void initUI(Object... objects) {
        initViews();
    }

    @Override
    public View getRootView() {
        // Returns null if the layout has no view with that id.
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
            // TwoWheelClickClosure.run reads the dialog, the view and the join point from
            // positions 0, 1 and 2, so this order must be kept.
            Object[] state = new Object[]{this, v, linkClosure};

            aspect.aroundOnClick(new TwoWheelClickClosure(state)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the aspect throws, checked or not, without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Dispatches by view id, so clicks from any other view are ignored; the join point is not
     * used.
     */
    static final void handleClick(TwoWheelDialog twoWheelDialog,
                                  View v, JoinPoint joinPoint) {
        if (R.id.dialog_btnOk == v.getId()) {
            twoWheelDialog.onConfirm();
        } else if (R.id.dialog_btnCancel == v.getId()) {
            twoWheelDialog.onCancel();
        }
    }

    /**
     * Set a WheelIndexListener invoked with the selected indexes when the OK
     * button is clicked.
     *
     * @param confirmCallback The listener.
     */
    public void setConfirmCallback(WheelIndexListener confirmCallback) {
        // Unlike setOkButton, this leaves the button text unchanged and touches no view, so it can
        // be called before initUI.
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
     * Set the cancel button text and a WheelIndexListener invoked when the
     * cancel button is clicked.
     *
     * @param string    text on the button which trigger this listener.
     * @param forOpened the listener invoked when cancel button clicked.
     */
    public void setCancelButton(String string, WheelIndexListener forOpened) {
        // Like setOkButton, this needs initUI to have run, because cancelButton is assigned there.
        cancelButton.setText(string);
        cancelCallback = forOpened;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable propagates unchanged. The return
        // type lets callers write throw.
        throw (T) thrown;
    }
}
