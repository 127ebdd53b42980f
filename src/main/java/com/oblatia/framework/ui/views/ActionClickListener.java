/*
 * Handles clicks on the no-network button by passing each one through AspectJ-style around advice
 * and then into the owning delegate's listeners. The static part is built once when the class
 * loads. Each click makes a new join point and gives this, the view and that join point to
 * AspectJFix.aroundOnClick inside a ViewClickClosure2. The click body reaches the owner's private
 * state only through LoadingViewDelegate2's static accessors, chiefly the busy flag that
 * lookupStatus sets.
 */
package com.oblatia.framework.ui.views;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.sdk.core.NetworkUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ActionClickListener implements View.OnClickListener {
    /**
     * Shared by all instances and passed to Factory.makeJP on every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    final /* synthetic */ LoadingViewDelegate2 owner;

    private static void initJoinPoint() {
        Factory factory = new Factory("LoadingViewBBJDelegate.java", ActionClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.views.LoadingViewBBJDelegate$2", "android.view.View", "v", "", "void"), 209);
    }

    static {
        initJoinPoint();
    }

    ActionClickListener(LoadingViewDelegate2 owner) {
        this.owner = owner;
    }



    static final /* synthetic */ void onClick_aroundBody0(ActionClickListener listener, View v, JoinPoint joinPoint) {
        try {
            if (LoadingViewDelegate2.getClickListener(listener.owner) != null) {
                // busy is cleared before the listener runs. Any lookupStatus call the listener
                // makes sets it back to true, which is how the check below tells whether the
                // listener already chose a status.
                LoadingViewDelegate2.setBusy(listener.owner, false);

                LoadingViewDelegate2.getClickListener(listener.owner).onClick(v);

               LoadingViewDelegate2.reportNetworkStatus(listener.owner);
                // With no network the no-network status is forced. Otherwise the loading status is
                // shown only if the listener left busy false.
                if(!NetworkUtils.isNetworkAvailable(LoadingViewDelegate2.getContext(listener.owner))){
                    listener.owner.getTextResource(30300001);
                }else if (!LoadingViewDelegate2.isBusy(listener.owner)) {
                    listener.owner.getTextResource(111101);
                }
            }
            // This is not an else branch, so when both listeners are set one click runs both
            // sequences in turn.
            if (LoadingViewDelegate2.getRetryListener(listener.owner) != null) {
                LoadingViewDelegate2.setBusy(listener.owner,false);

                LoadingViewDelegate2.getRetryListener(listener.owner).onClick(v);

                LoadingViewDelegate2.reportNetworkStatus(listener.owner);
                if(!NetworkUtils.isNetworkAvailable(LoadingViewDelegate2.getContext(listener.owner))){
                    listener.owner.getTextResource(30300001);
                }else if (!LoadingViewDelegate2.isBusy(listener.owner)) {
                    listener.owner.getTextResource(111101);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);

            AspectJFix.getInstance().aroundOnClick(new ViewClickClosure2(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));

        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so a checked Throwable leaves without being declared or
        // wrapped.
        throw (T) thrown;
    }


}
