/*
 * Handles taps on indicator items through AspectJ around-advice. onClick builds a join point from
 * the static part, then packs itself, the view and the join point into a closure and passes it to
 * AspectJFix.aroundOnClick. When that closure runs, handleItemClick reports the holder's adapter
 * position to the adapter's listener.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.adpater;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class IdentifyIndicatorItemClickListener implements View.OnClickListener {
    final IdentifyIndicatorAdapter adapter;
    final IdentifyIndicatorAdapter.IndicatorViewHolder holder;

    IdentifyIndicatorItemClickListener(IdentifyIndicatorAdapter adapter, IdentifyIndicatorAdapter.IndicatorViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    static final void handleItemClick(IdentifyIndicatorItemClickListener clickListener, View view, JoinPoint joinPoint) {
        if (clickListener.adapter.listener != null) {
            // getAdapterPosition is read at click time and can be RecyclerView.NO_POSITION (-1) if
            // the holder is no longer bound to a position.
            clickListener.adapter.listener.onItemClick(clickListener.holder.getAdapterPosition());
        }

    }

    static {
        // Static initializers run in source order; staticPart has no initializer of its own, so
        // the value set here survives.
        initJoinPoints();
    }

    /**
     * 初始化 onClick 的 AOP 连接点静态信息
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("IdentifyIndicatorAdapter.java", IdentifyIndicatorItemClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.adpater.IdentifyIndicatorAdapter$1", "android.view.View", "v", "", "void"), 58);
    }

    private static JoinPoint.StaticPart staticPart;

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] objects = new Object[]{this, v, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new IdentifyIndicatorItemClickClosure(objects).linkClosureAndJoinPoint(69648);
            aspectJFix.aroundOnClick(proceedingJoinPoint);
        } catch (Throwable throwable) {
            // rethrow's type parameter is inferred as unchecked here, letting any Throwable,
            // checked ones included, escape onClick.
            throw rethrow(throwable);
        }

    }

    // 不包装异常，原样向上抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
