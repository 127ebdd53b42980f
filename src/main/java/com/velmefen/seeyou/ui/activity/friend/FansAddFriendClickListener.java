/*
 * Click handler for the title bar's right button. onClick creates an AspectJ join point for the
 * click and passes a closure holding the listener, view and join point to
 * AspectJFix.aroundOnClick. onClickAdvice holds the click's work: starting AddFriendActivity for a
 * result, which FansActivity.onActivityResult handles.
 */
package com.velmefen.seeyou.ui.activity.friend;

import android.content.Intent;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FansAddFriendClickListener
        implements View.OnClickListener {
    /**
     * Describes the onClick method signature; it is built once in the static initializer and
     * reused for every click's join point.
     */
    private static JoinPoint.StaticPart staticPart;
    final FansActivity fansActivity;

    static {
        initStaticPart();
    }

    FansAddFriendClickListener(FansActivity fansActivity) {
        this.fansActivity = fansActivity;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("FansActivity.java", FansAddFriendClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.friend.FansActivity$1",
                        "android.view.View", "view", "", "void"), 98);
    }

    static final void onClickAdvice(FansAddFriendClickListener listener, View view, JoinPoint joinPoint) {
        Intent intent = new Intent();
        intent.setClass(listener.fansActivity, AddFriendActivity.class);
        // 101 must stay equal to FansActivity.REQUEST_ADD_FRIEND, or the result is ignored.
        listener.fansActivity.startActivityForResult(intent, 101);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint localJoinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFix.getInstance().aroundOnClick(new FansClickClosure
                    (new Object[]{this, view, localJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked ones included, is rethrown unchanged rather than wrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The unchecked cast lets a checked exception leave without being declared; the
     * RuntimeException return type only lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
