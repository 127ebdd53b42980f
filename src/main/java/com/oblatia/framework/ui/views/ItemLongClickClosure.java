/*
 * AspectJ around-closure whose constructor stores an ActionClickListener, a View and a JoinPoint
 * as state. run ignores its argument, passes those three values in that order to
 * ActionClickListener.onClick_aroundBody0, and returns null.
 */
package com.oblatia.framework.ui.views;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 自动生成的Closure类
 */
public class ItemLongClickClosure extends AroundClosure
{
	public ItemLongClickClosure( Object[] args )
	{
		super( args );
	}

	@Override
	public Object run( Object[] args )
	{
		Object[] state = this.state;
		{
			ActionClickListener listener;
			View view;
			JoinPoint joinPoint;
			listener = (ActionClickListener)state[0];
			view = (View)state[1];
			joinPoint = (JoinPoint)state[2];
			ActionClickListener.onClick_aroundBody0(listener, view, joinPoint);
            return null;
		}
	}

}
