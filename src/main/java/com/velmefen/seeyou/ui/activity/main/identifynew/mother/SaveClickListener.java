/*
 * Validates and submits the baby details when save is tapped. onClick passes a SaveClickClosure to
 * AspectJFix.aroundClick, and onSaveClickBody holds the work. It ignores rapid repeat taps and
 * taps made before a birthday is picked, and it rejects a name over 30 characters with a toast.
 * Otherwise it logs the type-2 next event and, depending on the baby's age in days, either opens
 * the second setup screen or submits through the controller.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.mother;

import android.view.View;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.identifynew.IdentifyEventTracker;
import com.velmefen.seeyou.ui.activity.main.identifynew.mother.controller.IdentityMotherController;
import com.velmefen.seeyou.ui.activity.main.identifynew.mother.widget.AddBabyInputView;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.util_seeyou.MineClickUtil;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.StringUtils;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import app.AppContextHolder;
import app.birthday.BirthdayUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.Calendar;

class SaveClickListener implements View.OnClickListener {
    final IdentityMotherSettingActivity activity;

    SaveClickListener(IdentityMotherSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // 点击事件交给切面执行
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, view, clickJoinPoint};
            aspect.aroundClick(new SaveClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onSaveClickBody(final SaveClickListener this$0, final View v, JoinPoint joinPoint) {
        if (MineClickUtil.isRapidClick()) {
            return;
        }
        // birthday is set only through the date picker, so until then the tap does nothing and
        // shows no message.
        if (this$0.activity.birthday == null) {
            return;
        }

        // An empty name is allowed; only a name over the 30-character limit, which matches the
        // input's max length, falls through to the toast branch.
        if (StringUtils.isEmpty(this$0.activity.nameInput.getText()) || !AddBabyInputView.isOverLength(this$0.activity.nameInput.getText(), 30)) {
            IdentifyEventTracker.Companion.getInstance().trackEventWithParams("zcdl_bbzl_next", 2, this$0.activity.buildStatisticsParams());
            // If daysBetween returns 43, the flow continues in IdentifyMotherSettingPart2Activity
            // with the birthday as millis; a result of 42 or less submits directly.
            if (BirthdayUtils.daysBetween(this$0.activity.birthday, Calendar.getInstance()) > 42) {
                // The model value comes from the calendar router stub and is passed through to
                // part 2 unchanged.
                int model = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_MOTHIER();
                IdentifyMotherSettingPart2Activity.enter(this$0.activity,
                        model, this$0.activity.nameInput.getText(), this$0.activity.sex,
                        this$0.activity.birthday.getTimeInMillis(), this$0.activity.fromYzj, IdentityMotherSettingActivity.identifyCallback);
            } else {
                // Recreates a missing controller so the submit call always has one.
                if (this$0.activity.controller == null) {
                    this$0.activity.controller = new IdentityMotherController();
                }
                // Passes the static callback as it stands at click time, which is null once
                // onDestroy has run.
                this$0.activity.controller.submitMotherSetting(this$0.activity, this$0.activity.fromYzj, this$0.activity.nameInput.getText(), this$0.activity.sex, this$0.activity.birthday, IdentityMotherSettingActivity.identifyCallback);
            }
        } else {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginFormattedString(R.string.mother_mode_set_input_max, 30));
        }
    }

    static {
        initJoinPoint();
    }

    private static JoinPoint.StaticPart joinPoint;

    private static void initJoinPoint() {
        Factory factory = new Factory("IdentityMotherSettingActivity.java", SaveClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.main.identifynew.mother.IdentityMotherSettingActivity$5", "android.view.View", "view", "", "void"), 197);
    }

    /**
     * Rethrows whatever the aspect or the body threw, checked or not, without wrapping it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
