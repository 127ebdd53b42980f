/*
 * Click listener for the fans list follow button, routed through AspectJ around advice. onClick
 * builds a JoinPoint from the static part made at class load. It packs this, the view and the
 * JoinPoint into a FansClickClosure in that order and hands it to AspectJFix.aroundOnClick.
 * handleClick runs only when the closure runs, and it calls CommunityMessageController with the
 * adapter's activity, the model's follow type and user id, and -1.
 */
package com.oblatia.message.ui.community.tab.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.message.ui.community.tab.controller.CommunityMessageController;
import com.oblatia.message.ui.community.tab.model.FansDetailModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FollowClickListener implements View.OnClickListener {

    /**
     * Both are captured at bind time, so a click acts on the model that was bound when the
     * listener was set.
     */
    final FansDetailAdapter adapter;
    final FansDetailModel model;

    FollowClickListener(FansDetailAdapter adapter, FansDetailModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    private static final JoinPoint.StaticPart staticPart;

    static {
        Factory factory = new Factory("FansDetailAdapter.java", FollowClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.community.tab.adapter.FansDetailAdapter$1", "android.view.View", "v", "", "void"), 101);
    }

    static final void handleClick(FollowClickListener thiz, View v, JoinPoint joinPoint) {
        CommunityMessageController.getInstance().handleFollowAction(thiz.adapter.activity, thiz.model.getFollowType(), thiz.model.getUserID(), -1);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            aspectJFix.aroundOnClick(new FansClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the advice propagate unchanged, not wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable from the around advice unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
