/*
 * Handles a click on a health-knowledge card. onClick builds a join point from a static part that
 * the static block prepares once. It wraps the listener, the view and that join point in a
 * ClickClosure and passes the closure to AspectJFix.aroundOnClick. When the closure runs,
 * onClickInner opens the item's URI through Router and then tracks the click. The tracking label
 * is built from the helper's source and displayMode, and the helper and model are fixed at
 * construction.
 */
package com.quavolix.calendar.summary.controller;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.summary.model.SummaryHealthKnowledgeModel;
import com.oblatia.dilutions.Router;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class KnowledgeClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart;
    final SummaryHealthKnowledgeHelper helper;
    final SummaryHealthKnowledgeModel model;

    static {
        initJoinPoints();
    }

    KnowledgeClickListener(SummaryHealthKnowledgeHelper summaryHealthKnowledgeHelper, SummaryHealthKnowledgeModel healthKnowledge) {
        this.helper = summaryHealthKnowledgeHelper;
        this.model = healthKnowledge;
    }

    private static void initJoinPoints() {
        // This describes the onClick execution site, and it must exist before any onClick call,
        // which the static initializer ensures.
        Factory factory = new Factory("SummaryHealthKnowledgeHelper.java", KnowledgeClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.summary.controller.SummaryHealthKnowledgeHelper$2", "android.view.View", "v", "", "void"), 325);
    }

    static final void onClickInner(KnowledgeClickListener listener, View view, JoinPoint joinPoint) {
        Router.getInstance().open(listener.model.getUri());
        // The label joins source and displayMode with an underscore, so source 2 and mode 3 give
        // "2_3".
        SummaryGaController.Companion.getInstance().trackClickFeed(listener.helper.source + "_" + listener.helper.displayMode, 1, listener.model.getInfo_type(), listener.model.getInfo_id());
    }

    // 点击经切面处理后再执行 onClickInner
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] args = new Object[]{this, view, joinPoint};
            aspectJFix.aroundOnClick(new ClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow lets any Throwable leave onClick unchanged without a throws clause, through
            // an unchecked generic cast.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
