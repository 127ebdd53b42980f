/*
 * Click listener for the mode-change button that decides how the switch into pregnancy mode
 * starts. onClick wraps the call in an AspectJ join point and passes it to
 * AspectJFix.aroundOnClick; handleClick holds the click logic. With no network it only shows a
 * toast. Otherwise it compares the current identify model value with the MOTHIER value from
 * CalendarRouterProtocol. It then either runs ModeChangeRunnable through MineClickUtil.checkAndRun
 * or goes straight to the activity's dirty-pregnancy check, using a start date derived from
 * yuchanDate.
 */
package com.velmefen.seeyou.ui.activity.my.mode;

import android.view.View;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.util_seeyou.MineClickUtil;
import com.quavolix.circle.R;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.NetworkUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ModeChangeClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint;
    final ModeSettingPregnancyActivity activity;


    /**
     * Reads listener.activity.yuchanDate at click time, so it sees the latest date chosen on the
     * screen; the joinPoint argument is not read.
     */
    static final void handleClick(ModeChangeClickListener listener, View v, JoinPoint joinPoint) {
        if (!NetworkUtils.isNetworkAvailable(listener.activity.context)) {
            ToastUtils2.showToastRes(listener.activity.context, R.string.not_network);
        } else {
            // The two branches lead to different flows. This one reaches checkDirtyAndSave via
            // ModeChangeRunnable, and a clean result there shows the lactation dialog first. The
            // else branch uses showPregnancyDirtyDialogIfNeed, which goes to changeModeWithCheck
            // without that dialog.
            if (ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue() == ProtocolInterpreter.getDefault().create
                    (CalendarRouterProtocol.class).getIdentifyModelValue_MOTHIER()) {
                MineClickUtil.checkAndRun(listener.activity, 1, new ModeChangeRunnable(listener));
            } else {
                listener.activity.showPregnancyDirtyDialogIfNeed(ModeChangeController.getPregnancyStartCalendar(listener.activity.yuchanDate), listener.activity
                        .yuchanDate);
            }
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ModeSettingPregnancyActivity.java", ModeChangeClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onClick", "com.velmefen.seeyou.ui.activity.my.mode.ModeSettingPregnancyActivity$3", "android.view.View", "v", "", "void"), 333);
    }

    static {
        initJoinPoints();
    }

    ModeChangeClickListener(ModeSettingPregnancyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            org.aspectj.lang.ProceedingJoinPoint joinPoints = new ModeSettingPregnancyIClickAspect(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648);
            AspectJFix.getInstance().aroundOnClick(joinPoints);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * 不声明地重新抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so the original Throwable is thrown as-is
        // without wrapping.
        throw (T) thrown;
    }

}
