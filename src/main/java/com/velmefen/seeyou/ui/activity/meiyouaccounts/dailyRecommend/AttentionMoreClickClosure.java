/*
 * Around-advice closure for the footer button click: run unpacks the listener, view and join point
 * stored by AttentionMoreClickListener.onClick and calls handleClick with them.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.dailyRecommend;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AttentionMoreClickClosure extends AroundClosure{

	public AttentionMoreClickClosure(Object[] state){
		super(state);
	}

	@Override
	public Object run(Object[] dispatchState){
		Object[] state = this.state;
		AttentionMoreClickListener.handleClick((AttentionMoreClickListener)state[0],(View)state[1],(JoinPoint)state[2]);
		return null;
	}
}
