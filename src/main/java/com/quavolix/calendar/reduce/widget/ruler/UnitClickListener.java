/*
 * Handles a click on one unit row. onClick builds a join point for the click and passes it to
 * AspectJFix.aroundOnClick, wrapped in ClickClosure together with this listener and the view.
 * ClickClosure's run leads to dispatchClick, which reports the stored position to the adapter's
 * item click listener when one is set.
 */
package com.quavolix.calendar.reduce.widget.ruler;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class UnitClickListener implements View.OnClickListener {

    static {
        initJoinPoints();
    }


    final TextIndicatorAdapter adapter;
    final int position;
    private static JoinPoint.StaticPart staticPart;

    UnitClickListener(TextIndicatorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TextIndicatorAdapter.java", UnitClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.reduce.widget.ruler.TextIndicatorAdapter$1", "android.view.View", "v", "", "void"), 53);
    }

    /**
     * The view and join point are not read; only the stored position is reported.
     */
    static final void dispatchClick(UnitClickListener unitClickListener, View view, JoinPoint joinPoint) {
        TextIndicatorAdapter.OnItemClickListener2 listener = unitClickListener.adapter.itemClickListener;
        if (listener != null) {
            listener.onItemClick(unitClickListener.position);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            Object[] objArr = new Object[]{this, v, joinPoint};
            // 点击交由切面处理，实际逻辑在 dispatchClick 中
            AspectJFix.getInstance().aroundOnClick(new ClickClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Any Throwable leaves onClick unwrapped, since rethrow's generic type lets checked
            // ones pass.
            throw rethrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
