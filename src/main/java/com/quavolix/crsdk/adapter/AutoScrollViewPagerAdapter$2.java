/*
 * Handles a click on a whole banner page. onClick wraps the click in an AspectJ join point and
 * passes a closure to AspectJFix's aroundOnClick. Proceeding through that closure runs
 * onClickBody, which reports the page's index in the data list to the adapter's item listener.
 */
package com.quavolix.crsdk.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AutoScrollViewPagerAdapter$2 implements View.OnClickListener {

    final int val$realPostion;
    final AutoScrollViewPagerAdapter this$0;

    static {
        // Must run before any onClick, since every join point is built from ajc$tjp_0.
        initJoinPointStaticPart();
    }

    private static void initJoinPointStaticPart() {
        Factory factory = new Factory("AutoScrollViewPagerAdapter.java", AutoScrollViewPagerAdapter$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.adapter.AutoScrollViewPagerAdapter$2", "android.view.View", "v", "", "void"),
                136);
    }

    AutoScrollViewPagerAdapter$2(AutoScrollViewPagerAdapter autoScrollViewPagerAdapter, int n) {
        this.this$0 = autoScrollViewPagerAdapter;
        this.val$realPostion = n;
    }
    private static JoinPoint.StaticPart ajc$tjp_0;
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFix.getInstance().aroundOnClick(new AutoScrollViewPagerAdapter$2$AjcClosure1(
                    new Object[]{this,view,joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Lets a checked throwable from the advice propagate unchanged.
            throw sneakyThrow(throwable);
        }
    }

    static final void onClickBody(AutoScrollViewPagerAdapter$2 this1, View view, JoinPoint joinPoint){
        // The listener is read at click time, so it reflects whatever is set on the adapter when
        // the click happens.
        if (this1.this$0.mOnItemClickListener != null) {
            // Reports the folded data index, not the pager position. For example, page 7 of a
            // three-item list reports 1.
            this1.this$0.mOnItemClickListener.onItemClick(this1.val$realPostion);
        }
    }

    // rethrows any throwable from the aspect without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
