/*
 * AspectJ around-closure whose constructor stores a ContainerClickListener, a View and a JoinPoint
 * as state. run ignores its argument, passes those three values in that order to
 * ContainerClickListener.onClick_aroundBody0, and returns null.
 */
package com.oblatia.framework.ui.views;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 自动生成的Closure类
 */
public class ItemClickClosure extends AroundClosure
{
	public ItemClickClosure( Object[] args )
	{
		super( args );
	}

	@Override
	public Object run( Object[] args )
	{
		Object[] state = this.state;
		{
			ContainerClickListener listener;
			View view;
			JoinPoint joinPoint;
			listener = (ContainerClickListener)state[0];
			view = (View)state[1];
			joinPoint = (JoinPoint)state[2];
			ContainerClickListener.onClick_aroundBody0(listener, view, joinPoint);
            return null;
		}
	}

}
