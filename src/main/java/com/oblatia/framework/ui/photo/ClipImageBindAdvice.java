/*
 * Closure that lets around advice resume a touch on the clip image: run passes the
 * ClipImageTouchListener, View and JoinPoint from state to handleTouchClick.
 */
package com.oblatia.framework.ui.photo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ 环绕通知的闭包，调用原始的点击处理方法
 */
public class ClipImageBindAdvice extends AroundClosure {
	public ClipImageBindAdvice(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		ClipImageActivity.ClipImageTouchListener.handleTouchClick((ClipImageActivity.ClipImageTouchListener)state[0],(View)state[1],(JoinPoint)state[2]) ;
		return null;
	}
}
