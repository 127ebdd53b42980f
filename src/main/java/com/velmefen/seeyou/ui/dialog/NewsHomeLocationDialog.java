/*
 * Asks whether to switch to the newly located city. The constructor only stores the two city
 * names; onCreate then sets the layout, finds the views, fills their text and wires their clicks.
 * Clicks go through AspectJFix.aroundOnClick with a LocationClickClosure, which calls back into
 * handleClick. The current-city button notifies the optional listener and closes; the old-city
 * button only closes.
 */
package com.velmefen.seeyou.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 首页定位城市切换弹窗
 */
public class NewsHomeLocationDialog extends VelmefenDialog implements View.OnClickListener {

    /**
     * 当前城市的ui
     */
    private Button cityNameButton;
    /**
     * 旧城市的ui
     */
    private Button oldCityButton;
    /**
     * 提示的ui
     */
    private TextView locationHintView;
    /**
     * 代表context
     */
    private Context context;
    /**
     * 当前的城市
     */
    private String cityName;
    /**
     * 旧的城市
     */
    private String oldCityName;
    /**
     * 选择当前城市的回调
     */
    private CitySelectListener cityListener;

    /**
     * No views exist yet; onCreate builds them from these names.
     */
    public NewsHomeLocationDialog(Context context, String oldCityName, String currentCityName) {
        super(context);
        this.context = context;
        this.cityName = currentCityName;
        this.oldCityName = oldCityName;
    }

    private void bindViews() {
        locationHintView = (TextView) findViewById(R.id.tvLocationHint);
        cityNameButton = (Button) findViewById(R.id.btCityName);
        oldCityButton = (Button) findViewById(R.id.btOldCityName);
    }

    private void bindData() {
        // The hint and the old-city button format the two names into localized strings.
        locationHintView.setText(DynamicLangController.getPluginFormattedString(R.string.app_NewsHomeLocationDialog_string_location_where, cityName));
        cityNameButton.setText(cityName);
        oldCityButton.setText(DynamicLangController.getPluginFormattedString(R.string.app_NewsHomeLocationDialog_string_location_in, oldCityName));
    }

    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        // Builds the static join-point part once, when the class is initialized.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewsHomeLocationDialog.java", NewsHomeLocationDialog.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.dialog.NewsHomeLocationDialog", "android.view.View", "view", "", "void"), 89);
    }

    @Override
    public void onClick(final View view) {
        try {
            // The closure's state order, this dialog, the view, the join point, must match the
            // casts in LocationClickClosure.run.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFix.getInstance().aroundOnClick(new LocationClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * 点击的实际处理，由切面闭包回调
     */
    static final void handleClick(NewsHomeLocationDialog dialog, View view, JoinPoint joinPoint) {
        if (view.getId() == R.id.btCityName) {
            // Without a listener, choosing the current city only closes the dialog.
            if (dialog.cityListener != null) {
                dialog.cityListener.onCitySelected();
            }
            dialog.dismissDialogEx();
        } else if (view.getId() == R.id.btOldCityName) {
            // Other view ids are ignored and leave the dialog open.
            dialog.dismissDialogEx();
        }
    }

    private void bindClickListeners() {
        cityNameButton.setOnClickListener(this);
        oldCityButton.setOnClickListener(this);
    }

    private void dismissDialogEx() {
        try {
            // Any exception from dismiss is only printed, so the click handling finishes.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * May be set before or after show, since it is read only at click time.
     */
    public void setCitySelectListener(CitySelectListener listener) {
       this.cityListener = listener;
    }

    /**
     * 当前页面的相关回调
     */
    public interface CitySelectListener {
        /**
         * 选择的当前城市回调
         */
        void onCitySelected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside closes the dialog without notifying the listener.
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.layout_news_home_location_dialog);
        // Must run before bindData and bindClickListeners, which use the views it finds.
        bindViews();
        bindData();
        bindClickListeners();
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0x0000FF00));
    }

    @Override
    public void show() {
        try {
            // Exceptions from showing the window are printed instead of thrown.
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 不声明地抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The unchecked cast lets a checked throwable leave onClick undeclared; the method never
        // returns normally.
        throw (T) throwable;
    }
}
