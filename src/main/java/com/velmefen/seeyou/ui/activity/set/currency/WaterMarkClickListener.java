/*
 * Opens the watermark settings route through DilutionsRouter on click, but first hands the click
 * to the AspectJFix aspect. onClick builds a join point from the static part prepared in the class
 * initializer. It then wraps the listener, the view and the join point in a WaterMarkClickClosure
 * and passes it to handleClick. onClickBody holds the navigation and takes the same three values.
 */
package com.velmefen.seeyou.ui.activity.set.currency;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.DilutionsRouter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class WaterMarkClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart;

    final CurrencyActivity activity;

    static {
        initJoinPoints();
    }

    WaterMarkClickListener(CurrencyActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CurrencyActivity.java", WaterMarkClickListener.class);
        // The recorded signature is a public onClick taking one View and returning void, declared
        // on CurrencyActivity$3; each join point built in onClick carries this description.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.set.currency.CurrencyActivity$3",
                        "android.view.View", "v", "", "void"), 211);
    }

    static final void onClickBody(WaterMarkClickListener listener, View v, JoinPoint joinPoint) {
        // Listener, view and join point are not used; every click opens the same route.
        DilutionsRouter.getInstance().open("oblatia", "/circles/setting/water_marking_setting", "");
    }

    @Override
    public void onClick(View v) {
        // 点击经切面处理后再执行 onClickBody
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.handleClick(new WaterMarkClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow lets any Throwable from the aspect, checked ones included, leave onClick
            // unchanged even though onClick declares none.
            throw rethrow(throwable);
        }
    }

    // 将受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original Throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
