/*
 * Handles taps on the loading view's button in PersonalQaContentFragment by passing them through
 * AspectJFix's aroundOnClick advice rather than acting directly. onClick builds a runtime join
 * point from the static part prepared in the class initializer, packs the listener, view and join
 * point into a QaContentLongClickClosure, and hands it to the advice. The static onAskClicked
 * takes the same three values and navigates the Router to the ask route.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.Router;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AskButtonClickListener implements View.OnClickListener {
    /**
     * Built once by the static block, before any instance exists, so makeJP in onClick always
     * finds it set.
     */
    private static JoinPoint.StaticPart joinPointCache;

    static {
        initJoinPoints();
    }

    final PersonalQaContentFragment fragment;

    AskButtonClickListener(PersonalQaContentFragment fragment) {
        this.fragment = fragment;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PersonalQaContentFragment.java", AskButtonClickListener.class);
        // The signature names onClick(View v) returning void on the class name
        // PersonalQaContentFragment$2, with the source file given to the Factory.
        joinPointCache = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalQaContentFragment$2", "android.view.View", "v", "", "void"), 177);
    }

    /**
     * Its three parameters match the order onClick stores in the closure state, but none of them
     * is read here.
     */
    static final void onAskClicked(AskButtonClickListener listener, View view, JoinPoint joinPoint) {
        Router.getInstance().navigate("oblatia:///interlocution/ask");
    }

    @Override
    public void onClick(View v) {
        try {
            // This listener is both the this and the target object, and v is the single argument.
            JoinPoint joinPoint = Factory.makeJP(joinPointCache, this, this, v);
            AspectJFix instance = AspectJFix.getInstance();
            Object[] objArr = {this, v, joinPoint};
            instance.aroundOnClick(new QaContentLongClickClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the advice throws, checked or not, leaves onClick unchanged and unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The cast to T is erased, so the original throwable is thrown as is; the RuntimeException
     * return type only lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
