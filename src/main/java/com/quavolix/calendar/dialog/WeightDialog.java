/*
 * Two-wheel weight picker. The left wheel lists whole values 20 to 149, and the right wheel lists
 * two-digit fractions 00 to 99 followed by a unit label. Construction loads the title and builds
 * both value arrays. It then takes the starting weight from the caller's strings, or else from the
 * last pair saved in a key-value store (default 50.00), and sets up the wheels, clamping the start
 * to MIN_WEIGHT..MAX_WEIGHT. Wheel changes update the two selected strings. Clicks go through
 * onClick and the aspect to the static handleClick: OK saves and reports the pair, delete reports
 * OnClear, and the scale text opens a route.
 */
package com.quavolix.calendar.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.oblatia.app.common.util.IoHandleCache;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WeightDialog extends BaseDialog implements View.OnClickListener {
    public static final int DEFAULT_TYPE = 2;
    public static final String UNIT_KG = "kg";
    public static final String WEIGHT_ID_KEY = "weight_id_new";
    public static final String WEIGHT_SUB_ID_KEY = "weight_sub_id_new";
    private static final String TAG = "WeightDialog";
    private static final String XML_NAME = "WeightDialog_XmlName";
    private static JoinPoint.StaticPart clickJoinPoint = null;
    /**
     * Public and non-final; setupWheels clamps the starting weight to this range, so 150.20
     * becomes 149.99 and 12.50 becomes 20.00.
     */
    public static float MAX_WEIGHT = 149.99f;
    public static float MIN_WEIGHT = 20.0f;
    /**
     * Chooses the right wheel's unit label: the localized string when true, otherwise UNIT_KG.
     */
    private boolean localized;
    /**
     * Strings "00" to "99" and "20" to "149"; array indexes match the wheel item indexes.
     */
    private String[] decimalValues;
    private String[] integerValues;
    private RelativeLayout scaleLayout;
    private TextView scaleView;
    /**
     * The current picks as strings. After setupWheels they always equal entries of the two arrays,
     * and OK saves and reports them.
     */
    private String selectedDecimal;
    private String selectedInteger;
    private WeightDialogListener resultListener;
    private boolean enableFlag;
    protected View rootView;
    protected TextView titleView;
    protected TextView okView;
    protected TextView deleteView;
    protected Context context;
    protected String title;
    private String integerLabel;
    private String decimalLabel;

    @Deprecated
    public WeightDialog(Context context, String[] value, int type) {
        this(context, value);
    }

    /**
     * Order matters: the title, the value arrays and the starting selection must all exist before
     * initView, whose setupWheels reads all three. The type argument is ignored.
     */
    public WeightDialog(Context context, String[] value, int type, boolean localized) {
        super(context);
        this.localized = localized;
        this.context = context;
        loadTitle();
        initOptions();
        parseInitialWeight(value);
        initView();
    }

    public WeightDialog(Context context, String[] value) {
        super(context);
        this.localized = false;
        this.context = context;
        loadTitle();
        initOptions();
        parseInitialWeight(value);
        initView();
    }

    public WeightDialog(Context context, String[] value, boolean enableFlag) {
        super(context);
        this.localized = false;
        this.enableFlag = enableFlag;
        this.context = context;
        loadTitle();
        initOptions();
        parseInitialWeight(value);
        initView();
    }

    /**
     * Shows the stored title text and runs on every wheel change, so a title set with
     * setDialogTitle stays in place.
     */
    private void updateTitle() {
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText(this.title);
    }

    private static void preClinit() {
        Factory factory = new Factory("WeightDialog.java", WeightDialog.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.dialog.WeightDialog", "android.view.View", "v", "", "void"), 359);
    }

    /**
     * titleView must be found before setupWheels runs, since setupWheels calls updateTitle first.
     */
    private void initView() {
        this.rootView = findViewById(R.id.rootView);
        this.rootView.setBackgroundDrawable(new ColorDrawable(0x00FF00));
        this.titleView = (TextView) findViewById(R.id.dialog_title);
        this.okView = (TextView) findViewById(R.id.ok_tv);
        this.deleteView = (TextView) findViewById(R.id.delete_tv);
        this.scaleLayout= findViewById(R.id.rl_weight_scale);
        this.scaleView = findViewById(R.id.tv_dl_weight_scale);
        this.okView.setOnClickListener(this);
        this.deleteView.setOnClickListener(this);
        this.scaleView.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        setupWheels();
        findViewById(R.id.linearDialogContainer).setOnClickListener(new WeightContentClickListener(this));
    }

    @SuppressLint("ResourceAsColor")
    private void applySkinTextColor() {
        try {
            deleteView.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * saveWeight and parseInitialWeight use this same named store with the two key constants.
     */
    private MmkvStore getStorage() {
        return IoHandleCache.getInstance().getHandle(XML_NAME);
    }

    /**
     * A non-null array needs two entries and a non-null second entry. Example {"62", ".5kg"}: the
     * dot and kg are stripped to "5", which is padded on the right to "50", giving 62.50. If
     * either part is empty or the array is null, the last saved pair is used instead. A stored "5"
     * is padded on the left to "05", missing decimals become "00" and a missing whole part becomes
     * "50".
     */
    private void parseInitialWeight(String[] oldWeight) {
        if (oldWeight == null) {
            oldWeight = new String[]{"", ""};
        }
        String weight = oldWeight[0];
        String subWeight = oldWeight[1];
        subWeight = subWeight.replace(".", "").replace("kg", "");
        if (!(TextUtils.isEmpty(weight) || TextUtils.isEmpty(subWeight))) {
            this.selectedInteger = weight;
            if (subWeight.length() < 2) {
                subWeight = subWeight + "0";
            }
            this.selectedDecimal = subWeight;
        } else {
            String zhengsu = IoHandleCache.getString(getStorage(), WEIGHT_ID_KEY);
            String xiaoshu = IoHandleCache.getString(getStorage(), WEIGHT_SUB_ID_KEY);
            if (StringUtils.isEmpty(xiaoshu)) {
                xiaoshu = "00";
            } else if (xiaoshu.length() < 2) {
                xiaoshu = "0" + xiaoshu;
            }
            if (zhengsu.equals("")) {
                zhengsu = "50";
            }
            this.selectedInteger = zhengsu;
            this.selectedDecimal = xiaoshu;
        }
    }

    /**
     * Clamps the parsed start, then selects it on each wheel. A value not in its array, such as
     * "062" or "123", falls to the middle item through indexOfValue. The fields are then reread
     * from the wheels, so they always hold real entries. Float.valueOf throws
     * NumberFormatException if the parts are not numeric.
     */
    private void setupWheels() {
        updateTitle();
        if (Float.valueOf(this.selectedInteger + "." + this.selectedDecimal).floatValue() > MAX_WEIGHT) {
            this.selectedInteger = "149";
            this.selectedDecimal = "99";
        } else if (Float.valueOf(this.selectedInteger + "." + this.selectedDecimal).floatValue() < MIN_WEIGHT) {
            this.selectedInteger = "20";
            this.selectedDecimal = "00";
        }
        WheelView leftWheel = (WheelView) findViewById(R.id.pop_wv_left);
        WheelView rightWheel = (WheelView) findViewById(R.id.pop_wv_right);
        leftWheel.setAdapter(this.integerValues);
        leftWheel.setCyclic(false);
        leftWheel.setCurrentItem(indexOfValue(this.selectedInteger, this.integerValues));
        this.selectedInteger = this.integerValues[leftWheel.getCurrentItem()];
        leftWheel.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                WeightDialog.this.selectedInteger = WeightDialog.this.integerValues[newValue];
                WeightDialog.this.updateTitle();
            }
        });
        rightWheel.setAdapter(this.decimalValues);
        rightWheel.setFistLabel(".");
        rightWheel.setFistLabelTextSize(20);
        rightWheel.setLabel(this.localized ? DynamicLangController.getPluginString(R.string.calendar_WeightDialog_string_2) : UNIT_KG);
        rightWheel.setCurrentItem(indexOfValue(this.selectedDecimal, this.decimalValues));
        this.selectedDecimal = this.decimalValues[rightWheel.getCurrentItem()];
        rightWheel.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                WeightDialog.this.selectedDecimal = WeightDialog.this.decimalValues[newValue];
                WeightDialog.this.updateTitle();
            }
        });
        // Only cancellation, such as an outside tap or back, reports OnCancle; the plain dismiss
        // after OK or delete does not.
        WeightDialog.this.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (WeightDialog.this.resultListener != null) {
                    WeightDialog.this.resultListener.OnCancle();
                }
            }
        });
    }

    private void loadTitle() {
        this.title = DynamicLangController.getPluginString(R.string.calendar_WeightDialog_string_1);
    }

    /**
     * Builds "20" to "149", where i + 20 is added before the string concatenation. Single-digit
     * decimals are zero-padded ("00" to "99") so they match the two-digit decimals that
     * parseInitialWeight produces.
     */
    private void initOptions() {
        int i;
        try {
            this.integerValues = new String[130];
            this.decimalValues = new String[100];
            for (i = 0; i < this.integerValues.length; i++) {
                this.integerValues[i] = i + 20 + "";
            }
            for (i = 0; i < this.decimalValues.length; i++) {
                if (i < 10) {
                    this.decimalValues[i] = "0" + i;
                } else {
                    this.decimalValues[i] = i + "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Wraps this dialog, the view and a runtime join point from clickJoinPoint in a
            // DialogClickClosureB for the aspect's aroundOnClick.
            AspectJFix.aspectOf().aroundOnClick(new DialogClickClosureB(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Same unchecked-cast rethrow as in WeightContentClickListener: checked Throwables leave
     * onClick unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * OK saves the pair first, so the next dialog opened without a usable weight starts from it,
     * then reports OnResult and dismisses. Delete reports OnClear and dismisses. The scale text
     * opens a Router route and leaves the dialog open. Exceptions, including those thrown by
     * listener callbacks, are printed and dropped.
     */
    static final void handleClick(WeightDialog weightDialog, View v, JoinPoint joinPoint) {
        try {
            int i = v.getId();
            if (i == R.id.ok_tv) {
                weightDialog.saveWeight();
                if (weightDialog.resultListener != null) {
                    weightDialog.resultListener.OnResult(weightDialog.selectedInteger, weightDialog.selectedDecimal);
                }
                weightDialog.dismissDialogEx();

            } else if (i == R.id.delete_tv) {
                if (weightDialog.resultListener != null) {
                    weightDialog.resultListener.OnClear();
                }
                weightDialog.dismissDialogEx();

            }  else if (i == R.id.tv_dl_weight_scale) {
                Router.getInstance().open("oblatia:///add/intellect/devices");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveWeight() {
        getStorage().putString(WEIGHT_ID_KEY, this.selectedInteger);
        getStorage().putString(WEIGHT_SUB_ID_KEY, this.selectedDecimal);
    }

    /**
     * Needs initView to have run already; it returns this for chaining.
     */
    public WeightDialog setDialogTitle(String value) {
        this.title = value;
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText(this.title);
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Prints and swallows any Exception from dismiss so handleClick can finish.
     */
    public void dismissDialogEx() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_weight_pink;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }

    @Override
    public void initUI(Object... arg) {
    }

    @Deprecated
    public void unused() {
    }

    @Override
    public void initDatas(Object... arg) {
    }

    /**
     * Returns the index of an exact string match, or the middle index list.length / 2 for null,
     * empty or unmatched values. With 130 whole values that is 65 ("85"), and with 100 decimals it
     * is 50 ("50").
     */
    int indexOfValue(String value, String[] list) {
        int i;
        if (value == null || value.equals("")) {
            return list.length / 2;
        }
        for (i = 0; i < list.length; i++) {
            if (value.equals(list[i])) {
                return i;
            }
        }
        return list.length / 2;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void show() {
        applySkinTextColor();
        super.show();
    }

    /**
     * A null or empty text leaves that button's current label unchanged.
     */
    public void setButtonTexts(String okText, String deleteText) {


        if (!TextUtils.isEmpty(okText)) {
            this.okView.setText(okText);
        }
        if (!TextUtils.isEmpty(deleteText)) {
            this.deleteView.setText(deleteText);
        }
    }

    public WeightDialog setOkText(String text) {
        this.okView.setText(text);
        return this;
    }

    public void setResultListener(WeightDialogListener listener) {
        this.resultListener = listener;
    }

    /**
     * Shows the delete (clear) button, which reports OnClear.
     */
    public void enableClear() {
        this.deleteView.setVisibility(View.VISIBLE);
    }

    /**
     * Labels drawn after the whole part and after the decimal part; prepare applies them.
     */
    public void setLabels(String integerLabel, String decimalLabel) {
        this.integerLabel = integerLabel;
        this.decimalLabel = decimalLabel;
    }

    /**
     * Applies the labels to the wheels, keeping the picked values.
     */
    public void prepare() {
        WheelView leftWheel = (WheelView) findViewById(R.id.pop_wv_left);
        WheelView rightWheel = (WheelView) findViewById(R.id.pop_wv_right);
        // A null label leaves that wheel as it was set up, so the right wheel keeps its unit label
        // from setupWheels.
        if (this.integerLabel != null) {
            leftWheel.setLabel(this.integerLabel);
        }
        if (this.decimalLabel != null) {
            rightWheel.setLabel(this.decimalLabel);
        }
    }

    static {
        preClinit();
    }

    /**
     * OnResult gets the whole and two-digit decimal strings, for example "62" and "50". OnClear
     * comes from the delete button, and OnCancle only from cancellation.
     */
    public interface WeightDialogListener {
        void OnCancle();

        void OnClear();

        void OnResult(String integerPart, String decimalPart);
    }
}
