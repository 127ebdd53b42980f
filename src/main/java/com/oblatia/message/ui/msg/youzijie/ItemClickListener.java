/*
 * Handles taps on a message row. onClick builds a join point, wraps it in an ItemClickClosure and
 * hands the linked join point to AspectJFix.aroundOnClick. The real work in handleItemClick
 * (analytics, routing to the item's uri, then BI tracking) runs when that closure is run. The
 * static join point part is built once, at class load.
 */
package com.oblatia.message.ui.msg.youzijie;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.Router;
import com.oblatia.message.model.MessageYouzijieItem;
import com.oblatia.message.ui.msg.bi.BiTracker;
import com.oblatia.message.util.GaHelper;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("YouzijieAdapter.java", ItemClickListener.class);
        // The recorded signature names the adapter's nested class and onClick(View), so advice
        // sees that method description rather than this class's own name.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.youzijie.YouzijieAdapter$2", "android.view.View", "view", "", "void"), 209);
    }
    final YouzijieAdapter adapter;
    final MessageYouzijieItem item;
    ItemClickListener(YouzijieAdapter adapter, MessageYouzijieItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // The order must match the indexes that ItemClickClosure.run casts: listener, view,
            // join point.
            Object[] objects = new Object[]{this, view, joinPoint};
            ItemClickClosure aroundClosure = new ItemClickClosure(objects);
            aspectJFix.aroundOnClick(aroundClosure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the advice, checked ones included, leave onClick unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    static final void handleItemClick(ItemClickListener itemClickListener, View view1, JoinPoint jp) {
        MessageYouzijieItem item = itemClickListener.item;
        // The Ga push event fires only when the item has a serial number; routing and BI action 2
        // run either way.
        if (!StringUtils.isNull(item.getSn())) {
            //每个单独的id 进行统计
            GaHelper.getInstance().sendPushEventGa(item.getType(), 0, 0, "", "", item.getSn(), -1);
        }
        Router.getInstance().open(item.getUri());
        BiTracker.INSTANCE.trackAction("2", item.getType(), item.getUri(), item.getSn());
    }

    // 原样抛出切面中抛出的异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
