/*
 * Back-button click listener for HomeCRWebViewFragment. onClick does not run the click body
 * directly: it packs itself, the view and a join point into a closure and hands it to
 * AspectJFix.aroundOnClick. The body in onClickBody runs only if that advice invokes the closure's
 * run. The static join-point part is built once, when the class loads, and is reused by every
 * click.
 */
package com.quavolix.crsdk.view.tworefresh;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeCRWebViewFragment$1 implements View.OnClickListener {
    /**
     * Static description of the onClick execution, assigned once by ajc$preClinit; each click
     * builds its own join point from it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final HomeCRWebViewFragment this$0;

    /**
     * Must run before any onClick, since onClick reads ajc$tjp_0; the static block guarantees
     * this.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("HomeCRWebViewFragment.java", HomeCRWebViewFragment$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.tworefresh.HomeCRWebViewFragment$1", "android.view.View", "v", "", "void"), 76);
    }

    static final void onClickBody(HomeCRWebViewFragment$1 homeCRWebViewFragment$1, View v, JoinPoint joinPoint) {
 
    }

    static {
        ajc$preClinit();
    }

    /**
     * Keeps the owning fragment.
     */
    HomeCRWebViewFragment$1(HomeCRWebViewFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        try {
            // State order {listener, view, join point} must match the casts in
            // HomeCRWebViewFragment$1$OnClickClosure.run.
            AspectJFix.getInstance().aroundOnClick(new HomeCRWebViewFragment$1$OnClickClosure(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // aroundOnClick may throw any Throwable; sneakyThrow rethrows it unchanged, so onClick
            // does not need to declare checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable escape without being wrapped; the declared
     * RuntimeException return type only allows the "throw sneakyThrow(...)" form at call sites.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
