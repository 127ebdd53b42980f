/*
 * Carries one row's position from the adapter to its item-click callback, sending each click
 * through AspectJFix.aroundClick first. onClickBody does the forwarding to the adapter's
 * itemClickListener and skips it when none is registered.
 */
package com.velmefen.seeyou.ui.activity.set.currency;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 列表条目点击，回调给适配器的点击监听
 */
class PositionClickListener implements View.OnClickListener {

    /**
     * Static join-point description built once in the static initializer and shared by all clicks
     * on every row.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    /**
     * Position captured when the row was bound, not looked up at click time.
     */
    final int position;
    final IntlLangSelectAdapter adapter;

    PositionClickListener(IntlLangSelectAdapter adapter,int position) {
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, v, jp};
            aspect.aroundClick(new IntlLangAdapterClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void onClickBody(PositionClickListener share, View v, JoinPoint jp) {
        // Read at click time, so a listener set after binding is still used.
        if (share.adapter.itemClickListener != null) {
            share.adapter.itemClickListener.onItemClick(v,share.position);
        }
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("IntlLangSelectAdapter.java", PositionClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.set.currency.IntlLangSelectAdapter$1", "android.view.View", "v", "", "void"), 62);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
