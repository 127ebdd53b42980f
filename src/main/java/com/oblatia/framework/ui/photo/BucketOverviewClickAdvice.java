/*
 * Closure that lets around advice resume a title click: run takes the TitleClickListener, the
 * clicked View and the JoinPoint from the state array and invokes handleTitleClick with them.
 */
package com.oblatia.framework.ui.photo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ 环绕通知的闭包，调用原始的点击处理方法
 */
public class BucketOverviewClickAdvice extends AroundClosure {
	public BucketOverviewClickAdvice(java.lang.Object[] args) {
		super(args);
	}

	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		Object[] state = (Object[]) this.state;
		BucketOverviewActivity$TitleClickListener.handleTitleClick((BucketOverviewActivity$TitleClickListener)state[0],(View)state[1],(JoinPoint)state[2]) ;
		return null;
	}
}
