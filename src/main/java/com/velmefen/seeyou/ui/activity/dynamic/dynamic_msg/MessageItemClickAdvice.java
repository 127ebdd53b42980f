/*
 * Closure holding a listener, view and join point; when run, it unpacks them by index into
 * AvatarClickListener.handleClick and returns null.
 */
package com.velmefen.seeyou.ui.activity.dynamic.dynamic_msg;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 头像点击事件的 切片处理
 */
public class MessageItemClickAdvice extends AroundClosure {

    public MessageItemClickAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AvatarClickListener.handleClick((AvatarClickListener) state[0],
        		(View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
