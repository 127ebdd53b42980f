/*
 * Around-advice closure for list item clicks: run unpacks the six stored values, unboxes position
 * and id back to int and long, and calls ItemClickListener.handleItemClick with them.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.dailyRecommend;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ItemClickClosure extends AroundClosure{

	public ItemClickClosure(Object[] state){
		super(state);
	}

	@Override
	public Object run(Object[] dispatchState){
		Object[] state = this.state;
		ItemClickListener.handleItemClick((ItemClickListener)state[0],(AdapterView)state[1],(View)state[2],Conversions.intValue(state[3]),Conversions.longValue(state[4]),(JoinPoint)state[5]);
		return null;
	}
}
