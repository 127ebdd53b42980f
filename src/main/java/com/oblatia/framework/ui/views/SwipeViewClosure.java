/*
 * AspectJ around-closure whose constructor stores an OverWidthSwipeView.ChildClickListener, a View
 * and a JoinPoint as state. run ignores its argument, passes those three values in that order to
 * ChildClickListener.handleClick, and returns null.
 */
package com.oblatia.framework.ui.views;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SwipeViewClosure extends AroundClosure
{
	public SwipeViewClosure( Object[] args )
	{
		super( args );
	}

	@Override
	public Object run( Object[] args )
	{
		Object[] state = this.state;
		{
			OverWidthSwipeView.ChildClickListener listener;
			View view;
			JoinPoint joinPoint;
			listener = (OverWidthSwipeView.ChildClickListener)state[0];
			view = (View)state[1];
			joinPoint = (JoinPoint)state[2];
			OverWidthSwipeView.ChildClickListener.handleClick(listener, view, joinPoint);
            return null;
		}
	}

}
