/*
 * Opens knowledge search from the title bar's right icon. onClick sends the tap through
 * AspectJFix.aroundOnClick in a closure. handleClick calls the adapter's openSearch with the
 * activity as context and with no id or keyword.
 */
package com.quavolix.calendar.activity.knowledge;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SearchClickListener implements View.OnClickListener {
    final PeriodKnowlegeActivity activity;

    SearchClickListener(PeriodKnowlegeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFix.getInstance().aroundOnClick(new PeriodKnowlegeActivityBClickClosure(new Object[]{this,v,Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void handleClick(SearchClickListener listener, View v, JoinPoint jp) {
        // Reads activity.adapter, which initData sets during onCreate, before any tap can arrive.
        // The null id makes openSearch pass 2.
        listener.activity.adapter.openSearch(listener.activity, null, null);
    }

    // Rethrows any throwable from the advice without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Runs once from the static block, which fills joinPoint before any onClick.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("PeriodKnowlegeActivity.java", SearchClickListener.class);
        joinPoint =factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.knowledge.PeriodKnowlegeActivity$2", "android.view.View", "v", "", "void"), 102);

    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }
}
