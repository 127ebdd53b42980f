/*
 * Closure holding the listener, clicked view and join point; when run, it unpacks them by index
 * into ReloadClickListener.performClick and returns null.
 */
package com.velmefen.seeyou.ui.activity.dynamic.dynamic_msg;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 
 * 重新加载 点击事件的 切片处理
 *
 */
public class ReloadClickAdvice extends AroundClosure {

    public ReloadClickAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ReloadClickListener.performClick((ReloadClickListener)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }

}
