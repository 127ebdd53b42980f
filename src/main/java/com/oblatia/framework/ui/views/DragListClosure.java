/*
 * AspectJ around-closure whose state holds a DragListView, a Context, a String name and a
 * JoinPoint. run ignores its argument and returns DragListView.systemService called with those
 * four state values in that order.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DragListClosure extends AroundClosure
{
	public DragListClosure( Object[] args )
	{
		super( args );
	}

	@Override
	public Object run( Object[] args )
	{
		Object[] state = this.state;
		{
			DragListView listView;
			Context context;
			String name;
			JoinPoint joinPoint;
			listView = (DragListView)state[0];
			context = (Context)state[1];
			name = (String)state[2];
			joinPoint = (JoinPoint)state[3];
			return DragListView.systemService(listView, context, name, joinPoint);
		}
	}

}
