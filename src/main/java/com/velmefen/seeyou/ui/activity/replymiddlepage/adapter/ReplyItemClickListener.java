/*
 * Forwards a row tap through AspectJ around-advice before reporting it. The static initializer
 * builds one join-point static part. Each onClick makes a join point, packs the listener, view and
 * join point into an ItemClickClosure and passes it to AspectJFix.aroundOnClick. When the closure
 * runs, performClick calls the adapter listener's onItemCheck with the stored position.
 */
package com.velmefen.seeyou.ui.activity.replymiddlepage.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 列表项点击，经 AspectJ 切面转发后回调勾选监听
 */
class ReplyItemClickListener implements View.OnClickListener {
    final int position;
    final ReplyDetailAdapter adapter;
    private static JoinPoint.StaticPart staticPart;

    static {
        preClinit();
    }

    ReplyItemClickListener(ReplyDetailAdapter replyDetailAdapter, int i) {
        this.adapter = replyDetailAdapter;
        this.position = i;
    }

    private static void preClinit() {
        Factory factory = new Factory("ReplyDetailAdapter.java", ReplyItemClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.replymiddlepage.adapter.ReplyDetailAdapter$2", "android.view.View", "v", "", "void"), 142);
    }


    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new ItemClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable, checked ones included, is rethrown unchanged, because the unchecked
            // generic cast in sneakyThrow lets it leave onClick without a throws clause.
            throw sneakyThrow(throwable);
        }
    }

    static final void performClick(ReplyItemClickListener clickListener, View v, JoinPoint joinPoint) {
        clickListener.adapter.listener.onItemCheck(clickListener.position);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
