/*
 * Handles a click on a banner ad's close button. The click does not run its work directly: onClick
 * builds an AspectJ join point and hands a closure to AspectJFix's aroundOnClick, and proceeding
 * through that closure runs onClickBody. The body tells CRController to close the ad and drops the
 * page from the adapter's shared mData list by index. When a manager is set, it then rebuilds the
 * pager from the shortened list and clears the banner once no item is left.
 */
package com.quavolix.crsdk.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.CRModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AutoScrollViewPagerAdapter$1 implements View.OnClickListener {

    final int val$realPostion;
    final CRModel val$model;
    final AutoScrollViewPagerAdapter this$0;

    static {
        // Must run before any onClick, since every join point is built from ajc$tjp_0.
        initJoinPointStaticPart();
    }

    private static void initJoinPointStaticPart() {
        Factory factory = new Factory("AutoScrollViewPagerAdapter.java", AutoScrollViewPagerAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.adapter.AutoScrollViewPagerAdapter$1", "android.view.View", "v", "", "void"),
                115);
    }

    AutoScrollViewPagerAdapter$1(AutoScrollViewPagerAdapter autoScrollViewPagerAdapter, CRModel crModel, int n) {
        this.this$0 = autoScrollViewPagerAdapter;
        this.val$model = crModel;
        this.val$realPostion = n;
    }

    private static JoinPoint.StaticPart ajc$tjp_0;
    @Override
    public void onClick(View view) {
        try {
            // The listener is passed as both this and target, and the clicked view as the single
            // argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFix.getInstance().aroundOnClick(new AutoScrollViewPagerAdapter$1$AjcClosure1(
                    new Object[]{this,view,joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Because of the generic cast in sneakyThrow, checked throwables from the advice can
            // leave onClick even though it declares none.
            throw sneakyThrow(throwable);
        }
    }

    static final void onClickBody(AutoScrollViewPagerAdapter$1 this1, View view, JoinPoint joinPoint){
        CRController.getInstance().closeAD(this1.val$model);
        // The int argument selects List.remove(int), so the entry at that index is removed rather
        // than a matching object.
        this1.this$0.mData.remove(this1.val$realPostion);
        if (this1.this$0.mManager != null) {
            // The manager receives the list already shortened, so it rebuilds from the remaining
            // items.
            this1.this$0.mManager.setVpAdapter(this1.this$0.mData);
            if (this1.this$0.mData.isEmpty()) {
                this1.this$0.mManager.handleClearBanner();
            }
        }
    }

    // rethrows any throwable from the aspect without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
