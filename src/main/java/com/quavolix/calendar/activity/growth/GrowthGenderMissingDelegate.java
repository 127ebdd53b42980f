/*
 * Drives a panel that asks for the default baby's gender and stays visible only while no gender of
 * 1 or 2 is stored. The constructor loads the baby and wires the panel's row and save button, and
 * it opens the wheel picker straight away if the gender is unset. A pick is held in selectedGender
 * until save, which writes it to the baby, shows a spinner and calls changeBabyInfo. SaveCallback
 * then posts onGenderSaved to the main thread, which reloads the baby and notifies the listener.
 * Clicks pass through an AspectJ join point and OnClickClosure into handleClick.
 */
package com.quavolix.calendar.activity.growth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.model.BabyModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.framework.ui.widgets.wheel.OneWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelDialogData;
import com.oblatia.framework.ui.widgets.wheel.WheelIndexListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class GrowthGenderMissingDelegate implements View.OnClickListener {
    public interface GenderListener {
        void onGenderSet();
    }

    private static final String GENDER_MISSING_TAG = "growthGenderMissing";

    final Activity activity;
    private BabyModel baby;
    private final View rootView;
    private final TextView genderText;
    private final View saveButton;

    // 当前页面设置的性别（选中）
    private int selectedGender;

    private final GenderListener listener;

    public GrowthGenderMissingDelegate(@NonNull Activity activity, @NonNull View rootView, @NonNull GenderListener listener) {
        this.activity = activity;
        this.rootView = rootView;
        this.listener = listener;
        baby = loadBaby();

        // If no default baby can be loaded, getGender reports 1, so the panel is hidden and the
        // picker is not opened.
        rootView.setVisibility(isGenderSet() ? View.GONE : View.VISIBLE);

        genderText = (TextView) rootView.findViewById(R.id.tvGender);
        rootView.findViewById(R.id.flWeightBar).setOnClickListener(this);

        saveButton = rootView.findViewById(R.id.btnSaveGender);
        saveButton.setOnClickListener(this);

        updateGenderText();
        updateSaveButton();

        if (!isGenderSet()) {
            showGenderPicker();
        }
    }

    /**
     * A missing baby counts as gender 1; only the values 1 and 2 count as set.
     */
    private int getGender() {
        return null == baby ? 1 : baby.getGender();
    }

    /**
     * Instance initializers run before the constructor body, so these options already exist when
     * the constructor opens the picker. Wheel index 0 stands for gender 2 and index 1 for gender
     * 1.
     */
    private final String[] genderOptions = new String[]{
            DynamicLangController.getPluginString(R.string.calendar_GrowthGenderMissingDelegate_string_1),
            DynamicLangController.getPluginString(R.string.calendar_GrowthGenderMissingDelegate_string_2)
    };
    Handler handler = new Handler(Looper.getMainLooper());

    private BabyModel loadBaby() {
        BabyModel ret = null;
        try {
            ret = BabyInfoController.getInstance().getDefaultBaby();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * Success is judged by reloading the baby, not by the callback result. If the stored gender is
     * still unset, a toast is shown and the panel stays; otherwise the listener is told and the
     * panel is hidden. Nothing happens once the activity is destroyed.
     */
    final void onGenderSaved() {
        if (activity.isDestroyed()) {
            return;
        }
        this.baby = loadBaby();
        if (!isGenderSet()) {
            ToastUtils2.showToastSafe(activity,
                    DynamicLangController.getPluginString(R.string.calendar_GrowthGenderMissingDelegate_string_3)
            );
            return;
        }
        listener.onGenderSet();
        rootView.setVisibility(View.GONE);
    }


    private boolean isGenderSelected() {
        return selectedGender == 1 || selectedGender == 2;
    }


    /**
     * Static description of onClick, built once when the class loads and reused for every click.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory fac = new Factory("GrowthGenderMissingDelegate.java", GrowthGenderMissingDelegate.class);
        clickJoinPoint = fac.makeSJP("method-execution", fac.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.growth.GrowthGenderMissingDelegate", "android.view.View", "v", "", "void"), 107);
    }

    /**
     * Tapping the row reopens the picker. Save acts only with a loaded baby and a picked gender:
     * it sets that gender on the baby object before changeBabyInfo and leaves the spinner for
     * SaveCallback to dismiss.
     */
    static final void handleClick(GrowthGenderMissingDelegate delegate, View view, JoinPoint joinPoint) {
        int id = view.getId();
        if (id == R.id.flWeightBar) {
            delegate.showGenderPicker();
        } else if (id == R.id.btnSaveGender) {
            if (null != delegate.baby && delegate.isGenderSelected()) {
                delegate.baby.setGender(delegate.selectedGender);
                DialogManager.showSpinner(delegate.activity, "", false, null);
                BabyInfoController.getInstance().changeBabyInfo(delegate.baby, new SaveCallback(delegate));
            }
        }
    }


    private OneWheelDialog genderWheel;

    /**
     * The dialog is built once and reused, so its starting wheel position comes from the stored
     * gender at the first opening.
     */
    private void showGenderPicker() {
        if (null == genderWheel) {
            // 滚轮选择框
            WheelDialogData wheelDialogData = new WheelDialogData();
            wheelDialogData.setTitle(DynamicLangController.getPluginString(R.string.calendar_GrowthGenderMissingDelegate_string_4));
            wheelDialogData.setItems(genderOptions);

            if (1 == getGender()) {
                wheelDialogData.setCurrentItem(1);
            } else {
                wheelDialogData.setCurrentItem(0);
            }

            genderWheel = new OneWheelDialog(activity, wheelDialogData);
            genderWheel.setConfirmListener(new WheelIndexListener() {
                @Override
                public void onIndexesSelected(Integer... indexes) {
                    int index = indexes[0];

                    // Picks are ignored when there is no baby, and the save button then stays
                    // disabled.
                    if (null != baby) {
                        // 更新选中的性别
                        selectedGender = index == 0 ? 2 : 1;

                        updateGenderText();
                        updateSaveButton();
                    }
                }
            });
        }
        // 显示性别选择框
        genderWheel.show();
    }

    private void updateGenderText() {
        // Shows the pending pick if there is one, otherwise the stored gender; any value other
        // than 1 or 2 keeps the fallback string.
        int gender = isGenderSelected() ? selectedGender : getGender();

        String genderTitle = DynamicLangController.getPluginString(R.string.calendar_GrowthGenderMissingDelegate_string_5);
        if(gender == 1){
            genderTitle = DynamicLangController.getPluginString(R.string.calendar_GrowthGenderMissingDelegate_string_2);
        }else if(gender == 2){
            genderTitle = DynamicLangController.getPluginString(R.string.calendar_GrowthGenderMissingDelegate_string_1);
        }

        if (null != genderText) {
            genderText.setText(genderTitle);
        }
    }

    private void updateSaveButton() {
        if (null != saveButton) {
            // The button gets the enabled background and accepts taps only when a baby is loaded
            // and a gender has been picked.
            boolean enable = null != baby && isGenderSelected();
            SkinManager2.getInstance().setDrawable(saveButton,
                    enable ? R.drawable.btn_save_lactation_bg : R.drawable.btn_save_lactation_no_press_bg);
            saveButton.setEnabled(enable);
        }
    }

    public boolean isGenderSet() {
        int gender = getGender();
        return gender == 1 || gender == 2;
    }

    @Override
    public void onClick(View view) {
        try {
            // Packs this delegate, the view and the join point into an OnClickClosure and hands it
            // to AspectJFix.aroundOnClick; the closure's run leads to handleClick, and anything
            // thrown is rethrown unchecked.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFix.getInstance().aroundOnClick(new OnClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void dismissDialog() {
        if (null != activity) {
            DialogManager.dismissDialog(activity);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so the compiler accepts the throw;
        // the return type exists only so callers can write throw.
        throw (T) thrown;
    }
}
