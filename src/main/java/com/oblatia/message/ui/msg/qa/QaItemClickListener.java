/*
 * Handles a tap on a QA row. onClick wraps the click in a join point and hands a QaClickClosure to
 * AspectJFix.aroundOnClick, and the closure runs onClickBody. The body reports the click through
 * BiTracker and through the adapter's reportClick before it opens the message.
 */
package com.oblatia.message.ui.msg.qa;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class QaItemClickListener implements View.OnClickListener {
    /**
     * Built once when the class loads and shared by every instance.
     */
    private static JoinPoint.StaticPart clickStaticPart;
    /**
     * These fields are captured when the row is bound; position is the row index at that moment.
     */
    final QaAssistantAdapter adapter;
    final MessageAdapterModel model;
    final QaAssistantAdapter.QaViewHolder holder;
    final int position;

    static {
        initStaticPart();
    }

    QaItemClickListener(QaAssistantAdapter adapter, MessageAdapterModel model, QaAssistantAdapter.QaViewHolder holder, int position) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
        this.position = position;
    }

    // AspectJ 织入点击切面所需的静态连接点
    private static void initStaticPart() {
        Factory factory;
        clickStaticPart = (factory = new Factory("QaAssistantAdapter.java", QaItemClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.qa.QaAssistantAdapter$2", "android.view.View", "view",
                "", "void"), 107);
    }

    static final void onClickBody(QaItemClickListener listener, View view, JoinPoint joinPoint) {
        // 埋点规范
        BiTrackerHolder.trackClick(listener.model);
        listener.adapter.reportClick(listener.holder, listener.model, listener.position);
        // An empty uri still records both click events but opens nothing.
        if (!StringUtils.isEmpty(listener.model.getUri())) {
            listener.adapter.openMessage(listener.model, listener.position);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            // The array order must match the indices QaClickClosure reads: listener, view, join
            // point.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new QaClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked ones included, is rethrown unchanged rather than wrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Erasure makes the cast unchecked, so the throw escapes without onClick declaring it. The
     * return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final class BiTrackerHolder {
        static void trackClick(MessageAdapterModel model) {
            com.oblatia.message.ui.msg.bi.BiTracker.INSTANCE.trackMessageClick("2", model);
        }
    }
}
