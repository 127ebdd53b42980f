/*
 * AspectJ around-closure whose constructor stores a PagerSlidingTabStrip.TabStripClickAspect, a
 * View and a JoinPoint as state. run ignores its argument, passes those three values in that order
 * to TabStripClickAspect.handleClick, and always returns null.
 */
package com.oblatia.framework.ui.views;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 自动生成的Closure类
 */
public class TabStripClickClosure extends AroundClosure
{
	public TabStripClickClosure( Object[] args )
	{
		super( args );
	}

	@Override
	public Object run( Object[] args )
	{
		Object[] state = this.state;
		{
			PagerSlidingTabStrip.TabStripClickAspect listener;
			View view;
			JoinPoint joinPoint;
			listener = (PagerSlidingTabStrip.TabStripClickAspect)state[0];
			view = (View)state[1];
			joinPoint = (JoinPoint)state[2];
			PagerSlidingTabStrip.TabStripClickAspect.handleClick(listener, view, joinPoint);
            return null;
		}
	}

}
