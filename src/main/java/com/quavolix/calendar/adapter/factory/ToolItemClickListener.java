/*
 * Handles clicks on a tool tile. onClick wraps the click in a join point and hands a
 * ToolItemClickClosure to ClickAspect.aroundClick. handleItemClick holds the click behaviour: it
 * asks a PregnancyToolActivity host to jump for the position captured at bind time.
 */
package com.quavolix.calendar.adapter.factory;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.quavolix.calendar.activity.tool.PregnancyToolActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ToolItemClickListener implements View.OnClickListener {
    final ToolDataItemViewHolder holder;
    /**
     * The tile's position when it was bound; it is not looked up again at click time.
     */
    final int position;

    ToolItemClickListener(ToolDataItemViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new ToolItemClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // 实际的点击处理，由切面回调
    static final void handleItemClick(
      ToolItemClickListener listener, View v, JoinPoint joinPoint) {
        // Hosts other than PregnancyToolActivity ignore the click.
        if (listener.holder.activity instanceof PregnancyToolActivity) {
            ((PregnancyToolActivity) listener.holder.activity).doJumpByClick(listener.position);
        }
    }

    /**
     * Built once when the class loads and shared by every click's join point.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        Factory
          factory = new Factory("ToolDataItemViewHolder.java", ToolItemClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.adapter" +
                ".factory.ToolDataItemViewHolder$1", "android.view.View", "v", "", "void"), 109);
    }

    /**
     * Rethrows the caught Throwable unchanged: the unchecked cast lets a checked exception leave
     * onClick unwrapped, and the return type only lets the caller write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
