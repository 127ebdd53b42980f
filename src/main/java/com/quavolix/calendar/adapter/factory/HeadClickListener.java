/*
 * Handles taps on the tool header's select area by routing each click through an AspectJ around
 * advice before the real work runs. onClick builds a join point from the static part prepared at
 * class load. It packs the listener, view and join point into a HeadClickClosure and hands that to
 * AspectJFix.aroundOnClick. When that advice proceeds, handleClick opens the pregnancy calendar
 * and may show a mode toast. It then clears the owner's red marker, posts an event and logs a
 * statistics event.
 */
package com.quavolix.calendar.adapter.factory;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.activity.tool.PregnancyCalendarActivity;
import com.quavolix.calendar.controller.CalendarDataProvider;
import com.quavolix.calendar.procotol.ToolRedProtocal;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils2;

import app.event2.EmptyBeanP;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

class HeadClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    final ToolHeadViewHolder owner;

    static {
        // Runs once at class load, so onClickStaticPart is set before any click can build a join
        // point from it.
        initStaticPart();
    }

    HeadClickListener(ToolHeadViewHolder owner) {
        this.owner = owner;
    }

    // Builds the static join point describing the woven onClick execution
    private static void initStaticPart() {
        Factory factory = new Factory("ToolHeadViewHolder.java", HeadClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.adapter.factory.ToolHeadViewHolder$1", "android.view.View",
                        "v", "", "void"), 70);
    }

    // Original click body, invoked through HeadClickClosure by the aspect
    static final void handleClick(HeadClickListener listener, View v, JoinPoint joinPoint) {
        UiDateHelper.startActivityNewTask(listener.owner.selectLayout.getContext(), PregnancyCalendarActivity.class);
        // The toast needs both a still-set red marker and mode one. It has to run before the flag
        // is cleared just below.
        if (listener.owner.haveRed && CalendarDataProvider.getInstance().getCycleManager().isModeOne()) {
            String message = ProtocolInterpreter.getDefault().create(ToolRedProtocal.class).getPregnanyTaostString(listener.owner.selectLayout.getContext(), CalendarDataProvider.getInstance().getCycleManager().getMode());
            ToastUtils2.showToastSafe(listener.owner.selectLayout.getContext(), message);
        }
        // Clearing the flag, refreshing the badge and posting EmptyBeanP happen only on the first
        // tap. Later taps on the same holder skip this block because nothing shown sets haveRed
        // back to true.
        if (listener.owner.haveRed) {
            listener.owner.haveRed = false;
            listener.owner.updateRedView();
            EventBus.getDefault().post(new EmptyBeanP());
        }
        // The statistics event is logged on every tap, whether or not the red marker was set.
        StatisticsManager.onEvent(listener.owner.selectLayout.getContext(), "gjtab-jl");
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new HeadClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice, checked or not, leaves onClick unwrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable pass through with no throws clause. The
        // RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
