/*
 * Handles a tap on the search entry of ReduceSportHomeActivity. onClick builds a join point from
 * the static part prepared once per class load. It then wraps the listener, the view and that join
 * point in a SearchClickClosure and passes it to AspectJFix.aroundClick. When the closure runs,
 * handleSearchClick opens the search screen with the current goods and logs an analytics event.
 */
package com.quavolix.calendar.reduce.sport;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.GaController;

import app.AppContextHolder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.HashMap;

class SearchClickListener implements View.OnClickListener {

    final ReduceSportHomeActivity activity;

    SearchClickListener(ReduceSportHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // The order must match the indices that SearchClickClosure.run casts from.
            Object[] args = {this, v, joinPoint};
            aspectJFix.aroundClick(new SearchClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ReduceSportHomeActivity.java", SearchClickListener.class);
        onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.reduce.sport.ReduceSportHomeActivity$5", "android.view.View", "v", "", "void"), 227);
    }

    static final  void handleSearchClick(SearchClickListener listener,View v,JoinPoint joinPoint){
        // Passes the activity itself so that the search result returns to
        // ReduceSportHomeActivity.onActivityResult. Also passes its time value and a new ArrayList
        // holding the presenter's goods, so the search screen does not get the presenter's own
        // list. The last argument, 0, is passed as is.
        ReduceSportSearchActivity.entryActivityForResult(listener.activity,listener.activity.timeMillis,new ArrayList<>(listener.activity.presenter.getGoods()),0);
        HashMap<String, String> mapValue = new HashMap<>();
        mapValue.put("func", "1");
        mapValue.put("pos_id", "32");
        // The event is sent after the search screen is requested, with fixed func and pos_id
        // values.
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/search-static", mapValue);
    }

    // Rethrows any throwable without onClick having to declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
