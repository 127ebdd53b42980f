/*
 * Shows a dialog with one scrolling wheel of strings, a title, and OK and cancel buttons.
 * initDatas stores the WheelDialogData, and initUI then finds the views and fills them from that
 * data, so both must run before the button and title setters are used. The wheel's change listener
 * writes each new index into the data, and confirming passes that index to the confirm listener.
 * Clicks go through an AspectJ closure handed to AspectJFix, and reach handleClick by way of
 * DialogClickClosure.
 */
package com.oblatia.framework.ui.widgets.wheel;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.AppContextHolder;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 单列滚轮弹框
 *
 */
public class OneWheelDialog extends BaseDialog implements View.OnClickListener {
    private TextView btnCancel, btnOk;
    private TextView title;
    private WheelView wheelView;
    WheelDialogData data;

    private WheelIndexListener confirmListener;
    private WheelIndexListener scrollListener;
    private WheelIndexListener cancelListener;

    public OneWheelDialog(Activity activity, WheelDialogData data) {
        super(activity, data);
    }


    public OneWheelDialog(Activity activity, int theme, WheelDialogData data) {
        super(theme, activity, data);
    }


    /**
     * Binds the wheel to the data's items and cyclic flag. The change listener keeps the data's
     * current index in step with the wheel, and the scroll listener reports an index only when a
     * scroll finishes.
     */
    private void setupWheel() {
        wheelView = (WheelView) findViewById(R.id.pop_wv);
        wheelView.setTextSelectorColor(SkinManager2.getInstance().getColor(R.color.black_a));
        wheelView.setAdapter(data.getItems());
        wheelView.setCyclic(data.isCyclic());
        wheelView.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                data.setCurrentItem(newValue);
            }
        });
        wheelView.setOnScrollListener(new WheelView.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (scrollListener != null) {
                    scrollListener.onIndexesSelected(wheel.getCurrentItem());
                }
            }
        });
        wheelView.setCurrentItem(data.getCurrentItem());
        TextView title = (TextView) findViewById(R.id.dialog_title);
        title.setText(data.getTitle());
    }

    /**
     * Built once per class by the static block and reused on every click to create that call's
     * join point.
     */
    private static final JoinPoint.StaticPart onClickJoinPoint;
    static {
        Factory factory;
        factory = new Factory("OneWheelDialog.java", OneWheelDialog.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.widgets.wheel.OneWheelDialog", "android.view.View", "v", "", "void"), 172);
    }

    // 点击经切面分发，实际处理在 handleClick
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            // The dialog, view and join point are packed in this order because
            // DialogClickClosure.run reads them by position 0, 1 and 2.
            AspectJFix.getInstance().aroundOnClick(new DialogClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Routes by view id: the OK button confirms, the cancel button cancels, and any other id does
     * nothing.
     */
    static final void handleClick(OneWheelDialog dialog, View v, JoinPoint joinPoint) {
        if (R.id.dialog_btnOk == v.getId()) {
            dialog.onConfirm();
        } else if (R.id.dialog_btnCancel == v.getId()) {
            dialog.onCancel();
        }
    }

    // 不声明受检异常地原样重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Declared to return RuntimeException so callers can write throw sneakyThrow(t) and the
        // compiler treats that path as ending; it never actually returns.
        throw (T) thrown;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }

    @Override
    public void initDatas(Object... args) {
        data = (WheelDialogData) args[0];
    }

    @Override
    public void initUI(Object... args) {
        btnCancel = (TextView) findViewById(R.id.dialog_btnCancel);
        btnCancel.setOnClickListener(this);
        btnOk = (TextView) findViewById(R.id.dialog_btnOk);
        // Only apps in that family get orange OK text; other apps keep the layout's colour.
        if (AppPackageChecker.isDratevioFamilyApp()){
            btnOk.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.orange_a));
        }
        btnOk.setOnClickListener(this);
        title = (TextView) findViewById(R.id.dialog_title);
        title.setVisibility(View.VISIBLE);
        title.setText(data.getTitle());
        // A size of 18 becomes 18sp; the default of 0 skips this step, so the layout's size stays.
        if (data.getTitleSize() > 0) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, data.getTitleSize());
        }
        setupWheel();
    }


    public void setConfirmListener(WheelIndexListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(WheelIndexListener cancelListener) {
        this.cancelListener = cancelListener;
    }


    /**
     * Dismisses first, then reports data.getCurrentItem(), which the wheel's change listener has
     * kept equal to the selected row.
     */
    private void onConfirm() {
        dismiss();
        if (confirmListener != null) {
            confirmListener.onIndexesSelected(data.getCurrentItem());
        }
    }

    /**
     * Unlike confirm, cancel reports no index.
     */
    private void onCancel() {
        dismiss();
        if (cancelListener != null) {
            cancelListener.onIndexesSelected();
        }
    }


    /**
     * btnOk is assigned only in initUI, so calling this before the UI is built throws
     * NullPointerException.
     */
    public void setOkButton(String okText, WheelIndexListener okListener) {
        this.btnOk.setText(okText);
        this.confirmListener = okListener;
    }

    /**
     * Same precondition as setOkButton: initUI must already have found btnCancel.
     */
    public void setCancelButton(String cancelText, WheelIndexListener cancelListener) {
        this.btnCancel.setText(cancelText);
        this.cancelListener = cancelListener;
    }

    public void setScrollListener(WheelIndexListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_wheel_1;
    }

    public WheelView getWheelView() {
        return wheelView;
    }






    /**
     * Uses the title field set in initUI, so initUI must also have run before this is called.
     */
    public void setTitle(String text) {
    	title.setText(text);
    	title.invalidate();
    }

}
