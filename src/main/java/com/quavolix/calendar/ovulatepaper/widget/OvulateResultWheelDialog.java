/*
 * Three-wheel picker dialog driven by a ThreeWheelModel that holds the item arrays and the
 * selected index of each wheel. initDatas takes the model, then initUI binds the OK, cancel and
 * title views and fills the left, centre and right wheels from it. Each wheel change writes its
 * index back into the model; a left or centre change also hands the current labels to the model's
 * selection listener and then reloads the wheels to its right from the model. Button clicks go
 * through AspectJFix.aroundOnClick with an OvulateWheelClickClosure, which calls handleClick to
 * run onOkClicked or onCancelClicked; both dismiss the dialog and then call the index and label
 * listeners.
 */
package com.quavolix.calendar.ovulatepaper.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelChangeListener;
import com.oblatia.framework.ui.widgets.wheel.WheelIndexListener;
import com.oblatia.framework.ui.widgets.wheel.WheelLabelListener;
import com.oblatia.framework.ui.widgets.wheel.WheelSelectionListener;
import com.oblatia.framework.ui.widgets.wheel.WheelView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 排卵结果 滚动轮选择器弹出dialog
 */
public class OvulateResultWheelDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Static join-point description of onClick, built once by ajc$preClinit in the static
     * initializer and reused for each click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private TextView cancelButton;
    private TextView okButton;
    private WheelView leftWheel;
    private WheelView centerWheel;
    private WheelView rightWheel;
    /**
     * Gets the three indexes whenever any wheel stops scrolling.
     */
    private WheelIndexListener scrollListener;
    /**
     * Gets the three indexes after every index change on any wheel.
     */
    private WheelChangeListener changeListener;
    /**
     * Each button has an index listener and a label listener; when set, both are called after the
     * dialog is dismissed.
     */
    private WheelLabelListener cancelCallback;
    private WheelIndexListener cancelListener;
    private WheelLabelListener okCallback;
    private WheelIndexListener okListener;
    /**
     * Shared selection state: the wheel handlers write indexes here and the OK, scroll and change
     * callbacks read them back.
     */
    private ThreeWheelModel options;
    private TextView titleView;


    /**
     * Set when the dialog is shown or OK is clicked, cleared when cancel is clicked.
     */
    private boolean confirmed;

    public OvulateResultWheelDialog(Context context, ThreeWheelModel options) {
        super(context, options);
    }

    public OvulateResultWheelDialog(Context context, int theme, ThreeWheelModel options) {
        super(theme, context, new Object[]{options});
    }

    @Override
    public int getLayoutId() {
        // The layout comes from the app's resources, while the ids looked up below come from the
        // imported framework R, so the layout must declare those framework ids.
        return com.quavolix.calendar.R.layout.dialog_layout_wheel_ovulate_result;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }

    @Override
    public void initDatas(Object... params) {
        // bindButtons and initWheels read options, so the model must be stored here before initUI
        // runs.
        options = (ThreeWheelModel) params[0];
    }

    @Override
    public void initUI(Object... params) {
        bindButtons();
        initWheels();
        // Marks the dialog confirmed as soon as it appears; only a cancel click clears the flag
        // again.
        setOnShowListener(dialog -> OvulateResultWheelDialog.this.onShown(dialog));
    }

    private void bindButtons() {
        okButton = ((TextView) findViewById(R.id.dialog_btnOk));
        okButton.setOnClickListener(this);
        cancelButton = ((TextView) findViewById(R.id.dialog_btnCancel));
        cancelButton.setOnClickListener(this);
        titleView = ((TextView) findViewById(R.id.dialog_title));
        // The title view is always shown, filled with the model's title.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(options.getTitle());
    }

    private void initWheels() {
        this.leftWheel = ((WheelView) findViewById(R.id.pop_wv_left));
        // Selected-item text color is read through SkinManager2 for the framework's black_a color.
        leftWheel.setTextSelectorColor(SkinManager2.getInstance().getColor(R.color.black_a));
        this.leftWheel.setAdapter(options.getLeftItems());
        // Each wheel starts at the model's index, wrapping around when the model asks for it.
        this.leftWheel.setCurrentItem(options.getLeftIndex());
        this.leftWheel.setCyclic(options.isLeftCyclic());

        this.leftWheel.setOnScrollListener(new WheelView.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // When scrolling stops, this wheel's own current item is reported together with
                // the model's indexes for the other two wheels.
                if (scrollListener != null) {
                    scrollListener.onIndexesSelected(wheel.getCurrentItem(), options.getCenterIndex(), options.getRightIndex());
                }
            }
        });
        // Index changes go to onLeftWheelChanged, which updates the model and the wheels that
        // depend on it.
        this.leftWheel.addChangingListener((wheel, oldValue, newValue) -> OvulateResultWheelDialog.this.onLeftWheelChanged(wheel, oldValue, newValue));

        this.centerWheel = ((WheelView) findViewById(R.id.pop_wv_center));
        centerWheel.setTextSelectorColor(SkinManager2.getInstance().getColor(R.color.black_a));
        this.centerWheel.setAdapter(options.getCenterItems());
        this.centerWheel.setCurrentItem(options.getCenterIndex());
        this.centerWheel.setCyclic(options.isCenterCyclic());

        this.centerWheel.setOnScrollListener(new WheelView.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (scrollListener != null) {
                    scrollListener.onIndexesSelected(options.getLeftIndex(), wheel.getCurrentItem(), options.getRightIndex());
                }
            }
        });
        // Index changes go to onCenterWheelChanged, which reloads only the right wheel.
        this.centerWheel.addChangingListener((wheel, oldValue, newValue) -> OvulateResultWheelDialog.this.onCenterWheelChanged(wheel, oldValue, newValue));

        this.rightWheel = ((WheelView) findViewById(R.id.pop_wv_right));
        rightWheel.setTextSelectorColor(SkinManager2.getInstance().getColor(R.color.black_a));
        this.rightWheel.setAdapter(options.getRightItems());
        this.rightWheel.setCurrentItem(options.getRightIndex());
        this.rightWheel.setCyclic(options.isRightCyclic());

        this.rightWheel.setOnScrollListener(new WheelView.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (scrollListener != null) {
                    scrollListener.onIndexesSelected(options.getLeftIndex(), options.getCenterIndex(), wheel.getCurrentItem());
                }
            }
        });
        // Right-wheel changes update only the model and the change listener.
        this.rightWheel.addChangingListener((wheel, oldValue, newValue) -> OvulateResultWheelDialog.this.onRightWheelChanged(wheel, oldValue, newValue));
    }

    private void onShown(DialogInterface dialog) {
        this.confirmed = true;
    }

    private void onLeftWheelChanged(WheelView wheel, int oldValue, int newValue) {
        // Stored first so every read of options below, and any listener, sees the new left index.
        options.setLeftIndex(newValue);
        WheelSelectionListener selectionListener = options.getSelectionListener();
        if (selectionListener != null) {
            String leftValue = options.getLeftItems()[newValue];

            int centerValueIndex = options.getCenterIndex();
            // An index past the end of the current array is replaced by the last index: with 28
            // items a stored 30 becomes 27; an empty array gives −1 and throws
            // ArrayIndexOutOfBoundsException.
            centerValueIndex = centerValueIndex >= options.getCenterItems().length ? options.getCenterItems().length - 1 : centerValueIndex;
            String centerValue = options.getCenterItems()[centerValueIndex];

            int rightValueIndex = options.getRightIndex();
            rightValueIndex = rightValueIndex >= options.getRightItems().length ? options.getRightItems().length - 1 : rightValueIndex;
            String rightValue = options.getRightItems()[rightValueIndex];
            selectionListener.onLabelsSelected(leftValue, centerValue, rightValue);
            // After the labels are reported, the centre and right wheels are reloaded from the
            // model so they show whatever items and indexes it now holds.
            this.centerWheel.setAdapter(options.getCenterItems());
            this.centerWheel.setCurrentItem(options.getCenterIndex());
            this.rightWheel.setAdapter(options.getRightItems());
            this.rightWheel.setCurrentItem(options.getRightIndex());
        }
        if (this.changeListener != null) {
            // Called whether or not a selection listener exists, with the model's current centre
            // and right indexes.
            this.changeListener.onValueChanged(newValue, options.getCenterIndex(), options.getRightIndex());
        }
    }

    private void onCenterWheelChanged(WheelView wheel, int oldValue, int newValue) {
        options.setCenterIndex(newValue);
        WheelSelectionListener selectionListener = options.getSelectionListener();
        if (selectionListener != null) {
            int leftValueIndex = options.getLeftIndex();
            leftValueIndex = leftValueIndex >= options.getLeftItems().length ? options.getLeftItems().length - 1 : leftValueIndex;
            String leftValue = options.getLeftItems()[leftValueIndex];

            String centerValue = options.getCenterItems()[newValue];

            int rightValueIndex = options.getRightIndex();
            rightValueIndex = rightValueIndex >= options.getRightItems().length ? options.getRightItems().length - 1 : rightValueIndex;
            String rightValue = options.getRightItems()[rightValueIndex];
            selectionListener.onLabelsSelected(leftValue, centerValue, rightValue);
            // Only the right wheel depends on the centre, so the left wheel is left as is.
            this.rightWheel.setAdapter(options.getRightItems());
            this.rightWheel.setCurrentItem(options.getRightIndex());
        }
        if (this.changeListener != null) {
            this.changeListener.onValueChanged(options.getLeftIndex(), newValue, options.getRightIndex());
        }
    }

    private void onRightWheelChanged(WheelView wheel, int oldValue, int newValue) {
        options.setRightIndex(newValue);
        if (this.changeListener != null) {
            this.changeListener.onValueChanged(options.getLeftIndex(), options.getCenterIndex(), newValue);
        }
    }

    private void onCancelClicked() {
        // The flag is cleared and the dialog dismissed before the cancel listeners run.
        this.confirmed = false;
        dismiss();
        if (this.cancelListener != null) {
            this.cancelListener.onIndexesSelected();
        }
        if (this.cancelCallback != null) {
            this.cancelCallback.onLabelsSelected();
        }
    }

    private void onOkClicked() {
        // Dismissed before the callbacks run; the index listener is called before the label
        // listener.
        this.confirmed = true;
        dismiss();
        if (this.okListener != null) {
            this.okListener.onIndexesSelected(options.getLeftIndex(), options.getCenterIndex(), options.getRightIndex());
        }
        if (this.okCallback != null) {
            int leftValueIndex = options.getLeftIndex();
            // Each index is clamped to the last item of that wheel's array before the label
            // lookup, as in the change handlers.
            leftValueIndex = leftValueIndex >= options.getLeftItems().length ? options.getLeftItems().length - 1 : leftValueIndex;
            String leftValue = options.getLeftData().getItems()[leftValueIndex];

            int centerValueIndex = options.getCenterIndex();
            centerValueIndex = centerValueIndex >= options.getCenterItems().length ? options.getCenterItems().length - 1 : centerValueIndex;
            String centerValue = options.getCenterData().getItems()[centerValueIndex];

            int rightValueIndex = options.getRightIndex();
            rightValueIndex = rightValueIndex >= options.getRightItems().length ? options.getRightItems().length - 1 : rightValueIndex;
            String rightValue = options.getRightData().getItems()[rightValueIndex];
            this.okCallback.onLabelsSelected(leftValue, centerValue, rightValue);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Join point for this onClick execution, with this dialog as both this and target and
            // the clicked view as the argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();

            // The closure carries the dialog, view and join point; AspectJFix.aroundOnClick
            // receives it, and running the closure calls handleClick.
            aspectJFix.aroundOnClick(new OvulateWheelClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // rethrow throws the original Throwable, checked ones included, without wrapping it.
            throw rethrow(t);
        }
    }

    /**
     * Sets the listener which will be invoked with the selected labels when the cancel button clicked.
     *
     * @param cancelCallback The listener instance.
     */
    public void setCancelCallback(WheelLabelListener cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    /**
     * Sets the listener which will be invoked when the cancel button clicked.
     *
     * @param cancelListener The listener instance.
     */
    public void setCancelListener(WheelIndexListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Sets the cancel button label and a listener which will be invoked when the button clicked.
     *
     * @param text     The label text.
     * @param listener The listener instance.
     */
    public void setCancelButton(String text, WheelIndexListener listener) {
        // Requires initUI to have bound cancelButton; replaces only the index listener, so a label
        // callback set elsewhere stays active.
        this.cancelButton.setText(text);
        this.cancelListener = listener;
    }

    /**
     * Sets the cancel button label and a listener which will be invoked when the button clicked.
     *
     * @param text     The label text.
     * @param listener The listener instance.
     */
    public void setCancelButton(String text, WheelLabelListener listener) {
        // Replaces only the label callback; an index listener set earlier stays active.
        this.cancelButton.setText(text);
        this.cancelCallback = listener;
    }

    /**
     * Sets the OK action listener.
     *
     * @param okListener The listener instance.
     */
    public void setOkListener(WheelIndexListener okListener) {
        this.okListener = okListener;
    }

    /**
     * Sets the listener which will be invoked with the selected labels when the OK button clicked.
     *
     * @param okCallback The listener instance.
     */
    public void setOkCallback(WheelLabelListener okCallback) {
        this.okCallback = okCallback;
    }

    /**
     * Sets the OK button label and a listener which will be invoked when the button clicked.
     *
     * @param text     Label text.
     * @param listener The listener instance.
     */
    public void setOkButton(String text, WheelIndexListener listener) {
        // Requires initUI to have bound okButton; replaces only the index listener, leaving any
        // label callback in place.
        this.okButton.setText(text);
        this.okListener = listener;
    }

    /**
     * Sets the OK button label and a listener which will be invoked when the button clicked.
     *
     * @param text     Label text.
     * @param listener The listener instance.
     */
    public void setOkButton(String text, WheelLabelListener listener) {
        this.okButton.setText(text);
        this.okCallback = listener;
    }

    /**
     * Sets the scroll listener which will be invoked when a wheel stops scrolling.
     *
     * @param listener The wheel scroll listener.
     */
    public void setScrollListener(WheelIndexListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Sets the listener which will be invoked whenever a wheel value changes.
     *
     * @param changeListener The change listener.
     */
    public void setChangeListener(WheelChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Sets selected index for wheel items
     *
     * @param leftIndex   left wheel item index
     * @param centerIndex center wheel item index
     * @param rightIndex  right wheel item index
     */
    public void setSelection(int leftIndex, int centerIndex, int rightIndex) {
        // Null checks let this be called before initUI, where it has no effect; the right wheel is
        // set before the centre one.
        if (this.leftWheel != null) {
            this.leftWheel.setCurrentItem(leftIndex);
        }
        if (this.rightWheel != null) {
            this.rightWheel.setCurrentItem(rightIndex);
        }
        if (this.centerWheel != null) {
            this.centerWheel.setCurrentItem(centerIndex);
        }
    }

    /**
     * Whether the dialog counts as confirmed.
     *
     * @return FALSE after the cancel button was clicked, TRUE once the dialog has been shown or OK clicked.
     */
    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Reloads the center and right wheel data from the model.
     */
    public void refreshWheels() {
        // Requires initUI to have run; the left wheel is not touched.
        this.centerWheel.setAdapter(options.getCenterItems());
        this.centerWheel.setCurrentItem(options.getCenterIndex());
        this.rightWheel.setAdapter(options.getRightItems());
        this.rightWheel.setCurrentItem(options.getRightIndex());
    }

    /**
     * 设置左中右三列的宽度占比
     */
    public void setWheelWeights(float leftWeightRatio, float centerWeightRatio, float rightWeightRatio) {
        // Ratios are normalised by their sum: 1, 2, 1 gives widths of 25%, 50% and 25%; all zeros
        // divide 0 by 0 and give NaN.
        float sumRatio = leftWeightRatio + centerWeightRatio + rightWeightRatio;
        // The wheels must sit in a PercentRelativeLayout, otherwise this cast throws
        // ClassCastException.
        PercentRelativeLayout.LayoutParams leftParams = (PercentRelativeLayout.LayoutParams) leftWheel.getLayoutParams();
        leftParams.getPercentLayoutInfo().widthPercent = leftWeightRatio / sumRatio;
        leftWheel.setLayoutParams(leftParams);

        PercentRelativeLayout.LayoutParams centerParams = (PercentRelativeLayout.LayoutParams) centerWheel.getLayoutParams();
        centerParams.getPercentLayoutInfo().widthPercent = centerWeightRatio / sumRatio;
        centerWheel.setLayoutParams(centerParams);

        PercentRelativeLayout.LayoutParams rightParams = (PercentRelativeLayout.LayoutParams) rightWheel.getLayoutParams();
        rightParams.getPercentLayoutInfo().widthPercent = rightWeightRatio / sumRatio;
        rightWheel.setLayoutParams(rightParams);

        leftWheel.requestLayout();
        centerWheel.requestLayout();
        rightWheel.requestLayout();
    }

    static final void handleClick(OvulateResultWheelDialog om, View vi, JoinPoint proceedingJoinPoint) {
        // Dispatches by view id; clicks on any other view do nothing.
        if (R.id.dialog_btnOk == vi.getId()) {
            om.onOkClicked();
        } else if (R.id.dialog_btnCancel == vi.getId()) {
            om.onCancelClicked();
        }
    }

    private static void ajc$preClinit() {
        // Describes onClick as a method-execution join point in this class taking one View and
        // returning void.
        Factory factory = new Factory("OvulateResultWheelDialog.java", OvulateResultWheelDialog.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.ovulatepaper.widget.OvulateResultWheelDialog", "android.view.View", "v", "", "void"), 404);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
        // The unchecked cast to T lets a checked Throwable be thrown without declaring it; the
        // RuntimeException return type only lets callers write throw rethrow(t), since it never
        // returns.
        throw (T) ex;
    }

    static {
        // Runs once when the class initialises, so ajc$tjp_0 is ready before any onClick.
        ajc$preClinit();
    }
}
