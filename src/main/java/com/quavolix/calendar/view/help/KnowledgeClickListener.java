/*
 * Click listener for the knowledge banner that LactationTimerViewHelper.initViews attaches. Each
 * onClick builds a join point from the static part and passes a HelpClickAdvice closure, holding
 * [listener, view, join point], to AspectJFix's around-click advice. openKnowledge opens the
 * today-knowledge deep link through Router and then sends a statistics event.
 */
package com.quavolix.calendar.view.help;

import android.view.View;

import com.quavolix.calendar.http.ToolStatistics;
import com.oblatia.dilutions.Router;
import com.oblatia.period.base.util.DeepLinkUtil;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

class KnowledgeClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and combined with each click's target and view in
     * onClick.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    private final LactationTimerViewHelper helper;

    KnowledgeClickListener(LactationTimerViewHelper helper) {
        this.helper = helper;
    }

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("LactationTimerViewHelper.java", KnowledgeClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.view.help.LactationTimerViewHelper$1", "android.view.View", "view", "", "void"), 155);
    }

    // Body of onClick, invoked through the woven click closure.
    static final void openKnowledge(KnowledgeClickListener self, View view, JoinPoint joinPoint) {
        // The deep link carries one query parameter, source=2, which DeepLinkUtil turns into the
        // link string before Router opens it.
        HashMap<String, Object> params = new HashMap<>();
        params.put("source", 2);
        String deeplink = DeepLinkUtil.buildDeepLink("/tools/todayKnowledge", params);
        Router.getInstance().open(deeplink);
        ToolStatistics.sendEvent("2", "brjl_zs");
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            // The closure's state array keeps the order [this, view, joinPoint]; the flag value is
            // passed through as given.
            AspectJFix.aspectOf().aroundOnClick(new HelpClickAdvice(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable, checked ones included, leave onClick
     * unwrapped; the RuntimeException return type lets callers write "throw rethrow(...)" so the
     * compiler treats that branch as ending.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
