/*
 * Closure holding the listener, clicked view and join point; when run, it unpacks them by index
 * into ClearClickListener.performClick and returns null.
 */
package com.velmefen.seeyou.ui.activity.dynamic.dynamic_msg;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 清空点赞评论消息 的切片处理
 */
public class ClearClickAdvice extends AroundClosure {

    public ClearClickAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ClearClickListener.performClick((ClearClickListener) state[0],
                (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
