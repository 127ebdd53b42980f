/*
 * Closure holding the listener, clicked view and join point; when run, it unpacks them by index
 * into LoadMoreClickListener.performClick and returns null.
 */
package com.velmefen.seeyou.ui.activity.dynamic.dynamic_msg;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 
 * 加载更多 点击事件的 切片处理
 *
 */
public class LoadMoreClickAdvice extends AroundClosure {

    public LoadMoreClickAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LoadMoreClickListener.performClick((LoadMoreClickListener)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }

}
