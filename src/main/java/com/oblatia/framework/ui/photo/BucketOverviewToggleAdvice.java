/*
 * Closure that lets around advice resume a check-box click: run takes the CheckClickListener, the
 * clicked View and the JoinPoint from the state array and invokes handleCheckClick.
 */
package com.oblatia.framework.ui.photo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ 环绕通知的闭包，调用原始的点击处理方法
 */
public class BucketOverviewToggleAdvice extends AroundClosure {
	public BucketOverviewToggleAdvice(java.lang.Object[] args) {
		super(args);
	}

	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		Object[] state = this.state;
		BucketOverviewActivity$GridViewAdapter2$CheckClickListener.handleCheckClick((BucketOverviewActivity$GridViewAdapter2$CheckClickListener)state[0],(View)state[1],(JoinPoint)state[2]);
		return null;
	}
}
