/*
 * Relays a grid cell's click through an AspectJ join point to a shared click handler, and
 * onClickAdvice reports the cell's position to the owning GridLinearLayout's listener. The static
 * join point part is built once when the class loads, before any click can arrive.
 */
package com.quavolix.calendar.view;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CellClickListener implements android.view.View.OnClickListener {

    final GridLinearLayout outer;
    final int position;
    
    // 点击事件经由 AspectJ 切面转发到 onClickAdvice
    @Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
			AspectJFix aspectJFix = AspectJFix.getInstance();
			Object[] closureArgs = {this, v, joinPoint};
			aspectJFix.handleClick(new CellClickListenerAdvice(closureArgs).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}
    
    private static JoinPoint.StaticPart clickJoinPoint;

    CellClickListener(GridLinearLayout layout, int cellPosition) {
        outer = layout;
        position = cellPosition;
    }
    
    private static void initJoinPoints()
    {
        Factory joinPointFactory = new Factory("GridLinearLayout.java", com.quavolix.calendar.view.CellClickListener.class);
        clickJoinPoint = joinPointFactory.makeSJP(JoinPoint.METHOD_EXECUTION, joinPointFactory.makeMethodSig("1", "onClick", "com.quavolix.calendar.view.GridLinearLayout$1", "android.view.View", "v", "", "void"), 135);
    }
    
    /**
     * Does nothing when the layout has no listener set, so clicks that come before
     * setOnCellClickListener are dropped.
     */
    static final void onClickAdvice(CellClickListener outer, android.view.View v, JoinPoint jp) {
        if(outer.outer.cellClickListener != null)
            outer.outer.cellClickListener.onCellClick(outer.position);
    }

    /**
     * The unchecked generic cast lets any Throwable, checked or not, leave onClick without being
     * wrapped; the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    static {
        initJoinPoints();
    }
}
