/*
 * Click handler for one adapter row. onClick does not act directly. It builds a join point from
 * the static part prepared when the class loads, packs this listener, the view and that join point
 * into an ItemClickClosure, and passes it to AspectJFix.aroundOnClick. Navigation in handleClick
 * happens only when that closure runs.
 */
package com.oblatia.message.ui.msg.community;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.Router;
import com.oblatia.message.model.MessageYouzijieItem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// 整个cell的点击事件
class ItemClickListener implements View.OnClickListener {
    final CommuntiyNewAdapter adapter;
    final MessageYouzijieItem item;

    ItemClickListener(CommuntiyNewAdapter adapter, MessageYouzijieItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    /**
     * Opens the item's uri through Router first, then reports the click. Any exception from
     * reporting is discarded, so it cannot interrupt the navigation already begun.
     */
    static final void handleClick(ItemClickListener listener, View v, JoinPoint joinPoint) {
        Router.getInstance().open(listener.item.getUri());
        try {
            listener.adapter.reportItemClick(listener.item);
        } catch (Exception e) {

        }
    }

    private static /* synthetic */ JoinPoint.StaticPart joinPoint;

    static {
        init();
    }

    /**
     * Called once from the static initializer, so every click reuses one StaticPart describing an
     * onClick(View) method execution.
     */
    private static /* synthetic */ void init() {
        Factory factory = new Factory("CommuntiyNewAdapter.java", ItemClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.community.CommuntiyNewAdapter$1", "android.view.View", "view", "", "void"), 209);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ItemClickListener.joinPoint, this, this, view);
            AspectJFix arrayOfAspectJFix = AspectJFix.getInstance();
            arrayOfAspectJFix.aroundOnClick(new ItemClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The cast to the type parameter lets a checked Throwable from the around call leave onClick
     * without being declared. The RuntimeException return type only allows callers to write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
