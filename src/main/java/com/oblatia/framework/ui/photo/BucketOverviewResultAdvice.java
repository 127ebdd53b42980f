/*
 * Unlike the click closures, run returns a value: the result of getSystemServiceAround, called
 * with the activity from state slots 0 and 1, the requested service name and the JoinPoint.
 */
package com.oblatia.framework.ui.photo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ 环绕通知的闭包，调用原始的 getSystemService 处理并返回其结果
 */
public class BucketOverviewResultAdvice extends AroundClosure {
	public BucketOverviewResultAdvice(java.lang.Object[] args) {
		super(args);
	}

	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		Object[] state = this.state;
		return BucketOverviewActivity.getSystemServiceAround((BucketOverviewActivity) state[0],(BucketOverviewActivity) state[1],(String)state[2],(JoinPoint)state[3]);
	}
}
