/*
 * Closure that lets around advice resume a bucket list selection: run rebuilds the
 * AdapterView.OnItemClickListener-style arguments from the state array and calls
 * handleBucketSelect with them and the JoinPoint.
 */
package com.oblatia.framework.ui.photo;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * AspectJ 环绕通知的闭包，调用原始的列表项点击处理方法
 */
public class BucketOverviewItemClickAdvice extends AroundClosure {
	public BucketOverviewItemClickAdvice(java.lang.Object[] args) {
		super(args);
	}

	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		Object[] state = this.state ;
		// Position and id sit boxed in the Object array, so Conversions unboxes them back to int
		// and long before the call.
		BucketOverviewActivity$BucketItemClickListener.handleBucketSelect ( (BucketOverviewActivity$BucketItemClickListener)state[0],(AdapterView<?>)state[1],(View)state[2],
				(int)Conversions.intValue(state[3]),(long)Conversions.longValue(state[4]),(JoinPoint)state[5]);
		return null ;
	}
}
