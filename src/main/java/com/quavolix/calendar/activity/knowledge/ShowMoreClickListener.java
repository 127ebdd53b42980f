/*
 * Opens search for one knowledge group when its show-more text is tapped. onClick routes the tap
 * through AspectJFix.aroundOnClick in a closure. handleClick logs a statistics event tagged with
 * the group's name, then calls the adapter's openSearch with the group's id and name. model and
 * hold are captured when the row is bound, so the listener acts on the group from that bind.
 */
package com.quavolix.calendar.activity.knowledge;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.activity.knowledge.model.KnowledgePregnancyModel;
import com.oblatia.framework.statistics.StatisticsManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

class ShowMoreClickListener implements View.OnClickListener {
    final PeriodKnowledgeAdapter adapter;
    final KnowledgePregnancyModel model;
    final PeriodKnowlegeViewHold hold;

    ShowMoreClickListener(PeriodKnowledgeAdapter adapter, KnowledgePregnancyModel model, PeriodKnowlegeViewHold hold) {
        this.adapter = adapter;
        this.model = model;
        this.hold = hold;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFix.getInstance().aroundOnClick(new PeriodKnowledgeAdapterFClickClosure(new Object[]{this,v,Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PeriodKnowledgeAdapter.java", ShowMoreClickListener.class);
        joinPoint =factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.knowledge.PeriodKnowledgeAdapter$6", "android.view.View", "v", "", "void"), 240);

    }

    static final void handleClick(ShowMoreClickListener listener, View v, JoinPoint jp) {
        HashMap<String, String> params = new HashMap<>();
        // The group name is sent as the type parameter, so the event shows which group was opened.
        params.put("type", listener.model.getName());

        StatisticsManager.onEventWithParams(listener.hold.context, "zsk-ckgd", params);

        // Uses the hold's context to start the search. A non-null id makes openSearch pass -1,
        // while a model with a null id is treated like the search icon and gets 2.
        listener.adapter.openSearch(listener.hold.context, listener.model.getId(), listener.model.getName());
    }

    // Rethrows any throwable from the advice without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Assigned by initJoinPoints from the static block below.
     */
    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }
}
