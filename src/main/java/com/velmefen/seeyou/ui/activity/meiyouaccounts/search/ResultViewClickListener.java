/*
 * Handles clicks on the search result page's loading view: a click reloads the first page with the
 * loading status shown. onClick does not do the work itself. It builds a join point from a static
 * part that the static initializer makes once, packs the listener, view and join point into a
 * ResultViewClickClosure, and hands that to the around-advice singleton. The advice then reaches
 * clickBody.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.search;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ResultViewClickListener implements View.OnClickListener {
    final MyhSearchResultActivity activity;

    ResultViewClickListener(MyhSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint jp = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] args = {this, view, jp};
            aspectJFix.aroundOnClick(new ResultViewClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the advice leave onClick unchanged: rethrow's unchecked generic cast
            // lets checked ones pass without being declared or wrapped.
            throw rethrow(throwable);
        }
    }

    private static JoinPoint.StaticPart clickJoinPoint;

    private static void makeJoinPoints() {
        Factory jpf = new Factory("MyhSearchResultActivity.java", ResultViewClickListener.class);
        clickJoinPoint = jpf.makeSJP("method-execution", jpf.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.meiyouaccounts.search.MyhSearchResultActivity$2", "android.view.View", "v", "", "void"), 210);
    }

    static {
        makeJoinPoints();
    }

    final static void clickBody(ResultViewClickListener listener, View view, JoinPoint jp) {
        listener.activity.loadData(true);
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
