/*
 * Base OnClickListener that ignores clicks arriving within DOUBLE_CLICK_INTERVAL milliseconds of
 * the last accepted one. onClick builds an AspectJ JoinPoint from the static part created at class
 * load, packs listener, view and join point into an AvoidDoubleClickClosure, and hands it to
 * AspectJFix.aroundOnClick. The closure, when run, calls checkAndClick, which updates
 * lastClickTime and forwards to the subclass's onSingleClick.
 */
package com.quavolix.calendar.util;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.Calendar;

public abstract class AvoidDoubleClickListener implements android.view.View.OnClickListener {

    /**
     * Set once by the static initializer, which runs before any instance's onClick can use it.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    public static final int DOUBLE_CLICK_INTERVAL = 1000;

    /**
     * Kept per instance, so each listener throttles on its own; the starting 0 lets the first
     * click through.
     */
    private long lastClickTime = 0;

    static final void checkAndClick(AvoidDoubleClickListener listener,View view,JoinPoint joinPoint){
        long curClickTime = Calendar.getInstance().getTimeInMillis();
        // Strictly greater: after an accepted click at 5000 ms, a click at 5800 is dropped and
        // lastClickTime stays 5000, a click at exactly 6000 is also dropped, and one at 6001
        // passes.
        if (curClickTime - listener.lastClickTime > DOUBLE_CLICK_INTERVAL) {
            listener.lastClickTime = curClickTime;
            listener.onSingleClick(view);
        }
    }

    /**
     * View点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart,this,this, v);

            AspectJFix aspectJFix = AspectJFix.getInstance();

            Object[] args = new Object[]{this, v, joinPoint};

            AvoidDoubleClickClosure closure = new AvoidDoubleClickClosure(args);

            aspectJFix.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow lets any Throwable from the advice, checked or not, leave onClick unwrapped.
            throw rethrow(throwable);
        }

    }

    /**
     * View 触发单击事件
     *
     * @param v
     */
    protected abstract void onSingleClick(View v);

    /**
     * 不包装地重新抛出任意 Throwable
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is; the RuntimeException
        // return type only lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }

    /**
     * AvoidDoubleClickListener 的 aspectJ 连接点初始化
     */
    private static void initPointcut() {
        Factory factory = new Factory("AvoidDoubleClickListener.java", AvoidDoubleClickListener.class);
        // Describes onClick(View) of this class as a method-execution join point.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.util.AvoidDoubleClickListener", "android.view.View", "v", "", "void"), 19);
    }

/*
* 初始化 AvoidDoubleClickListener aspectJ
* */
    static {
        initPointcut();
    }
}
