/*
 * Click listener for the adjust button of the period-change row, which switches the user's period
 * and cycle lengths to the recommended ones. The lengths are copied in at bind time, and each
 * click reaches onClickAdvice through TiaozhengClickAction and AspectJFix.aroundOnClick. The
 * advice refreshes the report through the delegate, logs the event, shows a toast, writes both
 * recommended lengths through the router stub, and then posts follow-up events and syncs only when
 * a value actually changed.
 */
package com.quavolix.calendar.activity.periodcyclereport.delegate;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;

import app.AppContextHolder;
import app.event2.CodedEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

class TiaozhengClickListener implements View.OnClickListener {
    final PeriodSettingDelegate this$0;
    final BaseViewHolder val$holder;
    /**
     * These are the user's set lengths and the recommended lengths as they were at bind time; they
     * are compared to decide whether anything changed.
     */
    final int val$recommendPeriodLength;
    final int val$settingCycleLength;
    final int val$recommendCycleLength;
    final int val$settingPeriodLength;

    TiaozhengClickListener(PeriodSettingDelegate this$0, BaseViewHolder holder, int recommendPeriodLength, int settingCycleLength, int recommendCycleLength, int settingPeriodLength) {
        this.this$0 = this$0;
        this.val$holder = holder;
        this.val$recommendPeriodLength = recommendPeriodLength;
        this.val$settingCycleLength = settingCycleLength;
        this.val$recommendCycleLength = recommendCycleLength;
        this.val$settingPeriodLength = settingPeriodLength;
    }

    @Override
    public void onClick(View v) {
        try {
            // The listener, the View and a fresh JoinPoint are packed in this order, which
            // TiaozhengClickAction relies on when it casts them.
            AspectJFix.getInstance().aroundOnClick(new TiaozhengClickAction(
                    new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 不声明受检异常，原样重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    static final void onClickAdvice(TiaozhengClickListener listener, View v, JoinPoint point) {
        listener.this$0.applySetting(listener.val$holder);
        listener.this$0.reportSettingEvent();
        ToastUtils2.showToastSafe(
                AppContextHolder.getContext(),
                DynamicLangController.getPluginString(R.string.calendar_PeriodCyclePeriodSettingDelegate_string_2)
        );
        // The recommended period length is written even when it equals the set one; only the
        // follow-up work further down depends on a change.
        ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class)
                .setPeriodDuration(listener.val$recommendPeriodLength);
        // This refresh runs after the period write but before the cycle write.
        CalendarController2.getInstance().notifyRefresh();
        int originCycle = listener.val$settingCycleLength;
        ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class)
                .setPeriodCircle(listener.val$recommendCycleLength);
        // Event 1004 is posted only when the cycle changes: set 28 and recommended 30 posts it,
        // while 28 and 28 does not.
        if (listener.val$recommendCycleLength != originCycle) {
            EventBus.getDefault().post(new CodedEvent<>(1004));
        }
        // Either change triggers the sync: with period 5 and recommended 6, and cycle 28 and
        // recommended 28, this branch runs but event 1004 above does not.
        if (listener.val$settingPeriodLength != listener.val$recommendPeriodLength
                || listener.val$recommendCycleLength != originCycle) {
            ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class)
                    .syncUserConfig2Server();
            ExtendOperationDispatcher.getInstance().dispatch(-1243, "modechange");
        }
    }

    /**
     * Set in the static block before any onClick, and used to build the JoinPoint for each click.
     */
    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory join = new Factory("PeriodCyclePeriodSettingDelegate.java", TiaozhengClickListener.class);
        joinPoint = join.makeSJP("method-execution", join.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.periodcyclereport.delegate.PeriodCyclePeriodSettingDelegate$2", "android.view.View", "v", "", "void"), 111);
    }
}
