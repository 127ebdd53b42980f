/*
 * Click handler for the loading view, which also shows error and empty states, so tapping it
 * retries. onClick builds an AspectJ join point and passes a closure holding the listener, view
 * and join point to AspectJFix.aroundOnClick. onClickAdvice reloads with loadFriendList(true),
 * which refills from the cache and then from the network.
 */
package com.velmefen.seeyou.ui.activity.friend;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FansReloadClickListener
        implements View.OnClickListener {
    /**
     * Signature description for onClick, built once in the static initializer.
     */
    private static JoinPoint.StaticPart staticPart;
    final FansActivity fansActivity;

    static {
        initStaticPart();
    }

    FansReloadClickListener(FansActivity fansActivity) {
        this.fansActivity = fansActivity;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("FansActivity.java", FansReloadClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.friend.FansActivity$2",
                        "android.view.View", "v", "", "void"), 140);
    }

    static final void onClickAdvice(FansReloadClickListener listener, View v, JoinPoint joinPoint) {
        // The true flag rebuilds from the cache first, showing a loading status if the cache is
        // empty.
        listener.fansActivity.loadFriendList(true);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint localJoinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFix.getInstance().aroundOnClick(new FansActivityClosure
                    (new Object[]{this, view, localJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever escapes the around call unchanged, checked exceptions included.
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
