/*
 * Shows a two-wheel height picker in centimetres, with whole values 60 to 250 and one decimal
 * digit 0 to 9. initDatas stores the starting height and fills both value arrays; it must run
 * before initUI, whose setupWheels splits the height into integerPart and decimalPart and
 * positions the wheels. Wheel listeners keep those two strings current, and a button tap goes
 * through the AspectJ around advice to handleClick, which dismisses the dialog and then calls the
 * ok or cancel listener. Callers read the choice back through getIntegerPart and getDecimalPart.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.circle.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HeightDialog extends BaseDialog implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;

    protected TextView cancelButton;
    protected TextView okButton;
    protected DialogInterface.OnClickListener okListener;
    protected DialogInterface.OnClickListener cancelListener;

    /**
     * Chosen whole part as a string; the left wheel listener overwrites it with an integerValues
     * entry on every change.
     */
    String integerPart;
    String decimalPart;
    private String[] integerValues;//整数部分
    private String[] decimalValues;//小数部分
    /**
     * Read only by setupWheels; wheel changes update integerPart and decimalPart, never this
     * field.
     */
    Float height;//用户身高


    public HeightDialog(Activity mContext, Float height) {
        super(mContext, height);
    }

    /**
     * Any exception from dismiss is printed and swallowed, so onOkClicked and onCancelClicked
     * still reach their listeners.
     */
    public void dismissDialogEx() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats an integer as a string, zero-padding values from 0 to 9 to two digits.
     *
     * @param value the integer value
     * @return the string
     */
    String formatTwoDigits(int value) {
        // Values outside 0 to 9 pass through unpadded: 12 gives "12" and -3 gives "-3".
        if (value < 10 && value >= 0) {
            return "0" + value;
        }
        return value + "";
    }

    /**
     * Returns the index of the value in the array, or the middle index if the value is empty or not found.
     *
     * @return the index of the value
     */
    int indexOfValue(String value, String[] values) {
        // Matching uses equals on strings. With the 191 integer values the fallback is index 95,
        // value "155"; with the 10 decimal values it is index 5, value "5".
        if (value == null || value.equals("")) {
            return values.length / 2;
        }
        for (int i = 0; i < values.length; i++) {
            if (value.equals(values[i])) {
                return i;
            }
        }
        return values.length / 2;
    }

    public String getIntegerPart() {
        return integerPart;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_wheel_2;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }

    public String getDecimalPart() {
        return decimalPart;
    }

    public void initViews() {
        // The button fields are set here, so setOkButton and setCancelButton must not be called
        // before initViews.
        cancelButton = findViewById(R.id.dialog_btnOk);
        cancelButton.setOnClickListener(this);
        okButton = findViewById(R.id.dialog_btnCancel);
        okButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.dialog_title)).setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_HeightDialog_string_1));
        findViewById(R.id.dialog_title).setVisibility(View.VISIBLE);
        setupWheels();
    }


    @Override
    public void initDatas(Object... params) {

        // params[0] must be a Float. initData runs here because setupWheels, called from initUI,
        // reads the arrays it fills.
        height = (Float) params[0];
        initData();
    }

    @Override
    public void initUI(Object... params) {
        initViews();
    }

    public void setupWheels() {
        try {
            // A Float prints with a dot, for example "170.5", which splits into "170" and "5" and
            // opens the wheels at indices 110 and 5.
            String heightStr = String.valueOf(height);
            if (heightStr.contains(".")) {
                String[] newStr = heightStr.split("\\.");
                String integerStr = newStr[0];
                String decimalStr = newStr[1];
                // A whole part below 60 or above 250.9 falls back to "160", index 100. For
                // example, 30.0 opens the wheel at 160.
                if (integerStr == null || integerStr.equals("") || Float.valueOf(integerStr) < 60 || Float.valueOf(integerStr) > 250.9) {
                    integerPart = "160";
                } else {
                    integerPart = integerStr;
                }
                // Only one digit from 0 to 9 is kept. For 175.25 the decimal string is "25", which
                // is above 9 and becomes "0".
                if (decimalStr == null || decimalStr.equals("") || Float.valueOf(decimalStr) < 0 || Float.valueOf(decimalStr) > 9) {
                    decimalPart = "0";
                } else {
                    decimalPart = decimalStr;
                }
            } else {
                // Used when the string has no dot; if it matches no integerValues entry,
                // indexOfValue opens the wheel at its middle entry.
                integerPart = heightStr;
                decimalPart = "0";

            }
        } catch (Exception e) {
            // A parse failure such as a NumberFormatException from Float.valueOf resets both parts
            // to the 160.0 default.
            e.printStackTrace();
            integerPart = "160";
            decimalPart = "0";
        }

        // This one colour is applied to the labels and the selectors of both wheels below.
        int color = SkinManager2.getInstance().getColor(R.color.black_a);
        WheelView leftWheel = (WheelView) findViewById(R.id.pop_wv_left);
        WheelView centerWeel = (WheelView) findViewById(R.id.pop_wv_right);

        // integerValues and decimalValues must already be filled by initData.
        leftWheel.setAdapter(integerValues);
        leftWheel.setCurrentItem(indexOfValue(integerPart, integerValues));
        leftWheel.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is the adapter index, which is turned back into its label string.
                integerPart = integerValues[newValue];
            }
        });

        centerWeel.setAdapter(decimalValues);
        centerWeel.setCurrentItem(indexOfValue(decimalPart, decimalValues));
        centerWeel.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                decimalPart = decimalValues[newValue];
            }
        });
        centerWeel.setFistLabel(".");
        centerWeel.setFistLabelTextSize(20);

        centerWeel.setLabel("CM");

        centerWeel.setTextLabelColor(color);
        centerWeel.setTextFistLabelColor(color);
        leftWheel.setTextSelectorColor(color);
        centerWeel.setTextSelectorColor(color);

    }


    /**
     * Dismisses first, then calls okListener with which 0; the listener reads the choice through
     * getIntegerPart and getDecimalPart, which dismissal leaves unchanged.
     */
    protected void onOkClicked() {
        dismissDialogEx();
        if (okListener != null) {
            okListener.onClick(this, 0);
        }
    }

    /**
     * Same order as onOkClicked; when no listener is set, the tap only closes the dialog.
     */
    protected void onCancelClicked() {
        dismissDialogEx();
        if (cancelListener != null) {
            cancelListener.onClick(this, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // The click is handled through the AspectJ around advice
        try {
            // Each tap builds a fresh JoinPoint from the shared static part, with this dialog as
            // this and target and v as argument; handleClick runs only if aroundOnClick proceeds
            // the closure.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new HeightDialogClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice is rethrown as is, even a checked one that onClick
            // cannot declare.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Dispatches on the view id; a tap on any other view does nothing.
     */
    static final void handleClick(HeightDialog heightDialog, View v, JoinPoint joinPoint) {
        int vId = v.getId();
        if (vId == R.id.dialog_btnOk) {
            heightDialog.onOkClicked();
        } else if (vId == R.id.dialog_btnCancel) {
            heightDialog.onCancelClicked();
        }
    }

    public void setOkListener(DialogInterface.OnClickListener okListener) {
        this.okListener = okListener;
    }

    /**
     * okButton must already be set by initViews or setText fails; the listener replaces any set by
     * setOkListener.
     */
    public void setOkButton(String text, DialogInterface.OnClickListener listener) {
        okButton.setText(text);
        this.okListener = listener;
    }

    public void setCancelListener(DialogInterface.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * cancelButton must already be set by initViews; the listener replaces any set by
     * setCancelListener.
     */
    public void setCancelButton(String text, DialogInterface.OnClickListener listener) {
        cancelButton.setText(text);
        this.cancelListener = listener;
    }

    /**
     * Builds 191 whole values "60" to "250" (250 - 60 + 1) and ten digits "0" to "9"; the wheel
     * listeners copy these strings back verbatim.
     */
    public void initData() {
        integerValues = new String[250 - 60 + 1];
        for (int i = 0; i < integerValues.length; i++) {
            integerValues[i] = (i + 60) + "";
        }
        decimalValues = new String[10];
        for (int i = 0; i < decimalValues.length; i++) {
            decimalValues[i] = i + "";
        }

    }

    private static void initJoinPoint() {
        Factory factory = new Factory("HeightDialog.java", HeightDialog.class);
        // Describes onClick's execution; it is built once when the class loads and reused by every
        // click.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.dialog.bottom.HeightDialog", "android.view.View", "v", "", "void"), 201);
    }

    static {
        initJoinPoint();
    }

    // Rethrows a throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast checks nothing and the throwable propagates unchanged; the
        // return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
