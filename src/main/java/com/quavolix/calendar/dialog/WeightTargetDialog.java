/*
 * Lets the user pick a weight target as an integer part and a two-digit decimal part, bounded by a
 * minimum and maximum given as {integer, decimal} string pairs. The constructor stores the
 * initial, minimum and maximum values, binds the views, then builds the integer wheel from minimum
 * to maximum and the decimal wheel for the selected integer. When the integer wheel stops
 * scrolling the decimal range is rebuilt, so the decimal bounds apply only at the boundary
 * integers. OK reports both strings through ResultListener.OnResult, delete calls OnClear and
 * cancelling calls OnCancle; clicks are wrapped in a closure for AspectJFix.aroundOnClick whose
 * run calls handleClick.
 */
package com.quavolix.calendar.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WeightTargetDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "WeightTargetDialog";
    public static final int DECIMAL_DIGITS = 2;

    private static JoinPoint.StaticPart onClickJoinPoint;

    protected View rootView;
    protected TextView titleView;
    private WheelView integerWheel, decimalWheel; // 滚动条
    private String[] integerItems;
    private String[] decimalItems;
    protected TextView okView;
    protected TextView deleteView;

    protected String title;
    protected Context context;
    private String integerValue;
    private String decimalValue;
    private ResultListener resultListener;

    /**
     * minInteger and maxInteger bound the integer wheel; minDecimal and maxDecimal bound the
     * decimal wheel only on those boundary integers.
     */
    private String minInteger;
    private String minDecimal;
    private String maxInteger;
    private String maxDecimal;

    private void showTitle() {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(this.title);
    }

    /**
     * 构造函数，传值
     *
     * @param context
     * @param results
     */
    public WeightTargetDialog(Context context, String[] results, String[] min, String[] max) {
        super(context);
        try {
            this.context = context;
            loadTitle();
            // results, min and max are read as {integer, decimal} pairs, so a non-empty array
            // needs a second entry; otherwise the index error lands in the catch and the remaining
            // setup, view binding included, is skipped.
            if (results != null && results.length > 0) {
                integerValue = results[0];
                decimalValue = results[1];
                // e.g. a decimal "5" becomes "50", the form the two-digit wheel entries use.
                if (decimalValue.length() == 1) {
                    // 保证拼凑出来的内容和滚动结果格式一致
                    decimalValue += "0";
                }
            }
            if (min != null && min.length > 0) {
                minInteger = min[0];
                minDecimal = min[1];
            }
            if (max != null && max.length > 0) {
                maxInteger = max[0];
                maxDecimal = max[1];
                if (maxDecimal.length() == 1) {
                    // 保证拼凑出来的内容和滚动结果格式一致
                    maxDecimal += "0";
                }
            }
            // initData builds the wheels from the initial, minimum and maximum values stored
            // above, so it must run after them.
            initView();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据初始化
     */
    private void initData() {
        integerWheel = (WheelView) findViewById(R.id.pop_wv_left);
        decimalWheel = (WheelView) findViewById(R.id.pop_wv_right);
        integerWheel.setCyclic(false);
        decimalWheel.setCyclic(false);
        decimalWheel.setFistLabel(".");
        decimalWheel.setFistLabelTextSize(20);
        decimalWheel.setLabel(DynamicLangController.getPluginString(R.string.calendar_WeightTargetDialog_string_1));

        // Building the integer wheel also fills the decimal wheel for the current integer; the
        // listeners are attached only afterwards.
        populateIntegerWheel(maxInteger);
        setListener();

    }

    /**
     * 视图初始化
     */
    private void initView() {
        rootView = findViewById(R.id.rootView);
        // 0x00FF00 has a zero alpha byte, so this background is fully transparent.
        rootView.setBackgroundDrawable(new ColorDrawable(0x00FF00));
        titleView = (TextView) findViewById(R.id.dialog_title);
        okView = (TextView) findViewById(R.id.ok_tv);
        okView.setOnClickListener(this);
        deleteView = (TextView) findViewById(R.id.delete_tv);
        deleteView.setOnClickListener(this);
        // An outside touch cancels the dialog, which fires the OnCancle callback set up in
        // setListener.
        setCanceledOnTouchOutside(true); // 可点击周围消失
    }

    @SuppressLint("ResourceAsColor")
    private void applyDeleteColor() {
        try {
            deleteView.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找items数据源
     *
     * @param values
     * @param items  对应左右滚轮数据源列表
     * @return
     */
    private int findIndex(String values, String[] items) {
        // values must be non-null: a null value throws here, and the callers' catch blocks then
        // skip the rest of their setup.
        for (int i = 0; i < items.length; i++) {
            if (values.equals(items[i])) {
                return i;
            }
        }
        return items.length / 2; // 如果数据未找到，则显示中间;
    }

    private void populateIntegerWheel(String maxValue) {
        try {
            // One entry per whole number from minInteger to maxValue inclusive: min "40" and max
            // "45" give 6 items "40" to "45"; a max below min gives an empty wheel.
            int length = Integer.valueOf(maxValue) - Integer.valueOf(minInteger) + 1;
            if (length < 0) {
                length = 0;
            }
            integerItems = new String[length];
            for (int i = 0; i < length; i++) {
                int deviation = Integer.valueOf(minInteger) + i;
                integerItems[i] = deviation + "";
            }
            integerWheel.setAdapter(integerItems);

            int index = findIndex(integerValue, integerItems);
            integerWheel.setCurrentItem(index);
            // The decimal range depends on the selected integer, so it is rebuilt right after that
            // selection.
            populateDecimalWheel(integerValue);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void setListener() {

        integerWheel.setOnChangedListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                integerValue = integerItems[newValue];
            }
        });

        integerWheel.setOnScrollListener(new WheelView.OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The decimal range is rebuilt only when scrolling stops, not on every onChanged,
                // so it follows the integer the wheel settles on.
                populateDecimalWheel(integerValue);
            }
        });

        decimalWheel.setOnChangedListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                decimalValue = decimalItems[newValue];
            }
        });

        // Runs for a cancel such as back or an outside touch; the dismiss after OK or delete does
        // not reach it.
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (resultListener != null) {
                    resultListener.OnCancle();
                }

            }
        });
    }

    /**
     * 加载标题
     */
    private void loadTitle() {
        title = DynamicLangController.getPluginString(R.string.calendar_WeightTargetDialog_string_2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_temperature_pink;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }

    @Override
    public void initUI(Object... params) {

    }

    @Override
    public void initDatas(Object... params) {

    }


    /**
     * Zero-pads 0 to 9 to two characters, e.g. 7 gives "07"; negatives and values from 10 up are
     * returned as they are.
     */
    String twoDigits(int n) {
        return (n < 10 && n >= 0) ? "0" + n : "" + n;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("WeightTargetDialog.java", WeightTargetDialog.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.dialog.WeightTargetDialog", "android.view.View", "v", "", "void"), 321);
    }

    /**
     * OK reports the current integer and decimal strings, delete calls OnClear, and every click,
     * even with no listener set, ends by dismissing the dialog.
     */
    static final void handleClick(WeightTargetDialog weightTargetDialog, View view, JoinPoint joinPoint) {
        int id = view.getId();
        if (id == R.id.ok_tv) {
            if (weightTargetDialog.resultListener != null) {
                weightTargetDialog.resultListener.OnResult(weightTargetDialog.integerValue, weightTargetDialog.decimalValue);
            }
        } else if (id == R.id.delete_tv && weightTargetDialog.resultListener != null) {
            weightTargetDialog.resultListener.OnClear();
        }
        weightTargetDialog.dismissDialogEx();
    }

    /**
     * 根据当前的整数部分动态加载小数滚轮的数据源
     *
     * @param value
     */
    private void populateDecimalWheel(String value) {
        try {
            String start = "00";
            int length = 100;
            // With min 40.25 and max 45.50: integer "40" gives start "25" and 99-25+1 = 75 items
            // "25" to "99"; "45" gives 50+1 = 51 items "00" to "50"; any integer between keeps all
            // 100 items. When min and max share the integer, only max-min+1 decimals are offered.
            if (value.equals(minInteger) && value.equals(maxInteger)) {
                start = minDecimal;
                length = Integer.valueOf(maxDecimal) - Integer.valueOf(minDecimal) + 1;
            } else if (value.equals(minInteger)) {
                start = minDecimal;
                length = 99 - Integer.valueOf(minDecimal) + 1;
            } else if (value.equals(maxInteger)) {
                start = "00";
                length = Integer.valueOf(maxDecimal) + 1;
            }

            decimalItems = new String[length];
            for (int i = 0; i < length; i++) {
                int deviation = Integer.valueOf(start) + i;
                // Values under 10 get a leading zero so every entry has two digits, like the
                // padded decimalValue.
                if (deviation < 10) {
                    decimalItems[i] = "0" + deviation;
                } else {
                    decimalItems[i] = deviation + "";
                }

            }
            decimalWheel.setAdapter(decimalItems);

            // A decimal that falls outside the rebuilt range selects the middle entry of the new
            // list.
            int index = findIndex(decimalValue, decimalItems);
            decimalWheel.setCurrentItem(index);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param text
     * @return
     */
    public WeightTargetDialog setTitle(String text) {
        // Stores and shows the title at once, so titleView must already have been bound by the
        // constructor.
        this.title = text;
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new WeightTargetDialogClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }


    /**
     * Exceptions from dismiss are printed rather than propagated, so handleClick always completes.
     */
    public void dismissDialogEx() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * OnResult receives the integer part and the two-digit decimal part as strings, e.g. "42" and
     * "50".
     */
    public interface ResultListener {
        void OnClear();

        void OnCancle();

        void OnResult(String leftValue, String rightValue);
    }


    @Override
    public void show() {
        // The delete text colour is read from SkinManager2 on every show, before the dialog
        // appears.
        applyDeleteColor();
        super.show();
    }

    public void setButtonTexts(String okText, String clearText) {
        // Null or empty texts leave the current label unchanged.
        if (!TextUtils.isEmpty(okText)) {
            okView.setText(okText);
        }
        if (!TextUtils.isEmpty(clearText)) {
            deleteView.setText(clearText);
        }
    }

    /**
     * @param text
     * @return
     */
    public WeightTargetDialog setOkText(String text) {
        okView.setText(text);
        return this;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Only stores the title; unlike setTitle it leaves titleView as it is.
     */
    void setTitleInternal(String title) {
        this.title = title;
    }

    /**
     * 已废弃，不做任何处理
     */
    @Deprecated
    public void legacyShow() {
    }

    /**
     * The unchecked cast lets any Throwable, checked ones included, leave onClick without being
     * declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
