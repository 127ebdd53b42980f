/*
 * Opens the baby-birthday date picker when the birthday field is tapped. onClick hands
 * AspectJFix.aroundClick a BirthdayClickClosure built from the listener, the view and the join
 * point. onBirthdayClickBody takes those same three values and does the work: it refreshes the
 * save button, drops rapid repeat taps, hides the keyboard, logs a selection event and asks the
 * activity to show its date dialog.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.mother;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.identifynew.IdentifyEventTracker;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.util_seeyou.MineClickUtil;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.sdk.core.DeviceUtils2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.Calendar;

class BirthdayClickListener implements View.OnClickListener {
    final IdentityMotherSettingActivity activity;

    BirthdayClickListener(IdentityMotherSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // 点击事件交给切面执行
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, view, clickJoinPoint};
            aspect.aroundClick(new BirthdayClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }


    static final void onBirthdayClickBody(final BirthdayClickListener this$0, final View v, JoinPoint joinPoint) {
        // Runs before the rapid-click check, so even a dropped tap refreshes the save button's
        // state.
        this$0.activity.updateSaveButton();

        if (MineClickUtil.isRapidClick()) {
            return;
        }
        DeviceUtils2.hideSoftInput(this$0.activity);
        IdentifyEventTracker.Companion.getInstance().trackEvent("zcdl_txycq_select", 2);
        // The picker's range runs from this fixed start to the current moment. activity.birthday
        // may still be null, and in that case the dialog preselects today.
        Calendar startCalendar = CalendarHelper.buildCalendar(2000, 1, 1);
        Calendar end = Calendar.getInstance();
        this$0.activity.showDateDialog(this$0.activity.birthday, startCalendar, end);
    }


    static {
        initJoinPoint();
    }

    /**
     * Declared after the static block but without an initializer, so the value initJoinPoint sets
     * during class initialization is kept; adding an initializer here would overwrite it, because
     * static initializers run in textual order.
     */
    private static JoinPoint.StaticPart joinPoint;
    private static void initJoinPoint() {
        Factory factory = new Factory("IdentityMotherSettingActivity.java", BirthdayClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.main.identifynew.mother.IdentityMotherSettingActivity$4", "android.view.View", "view", "", "void"), 179);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
