/*
 * AspectJ around-closure whose run method ignores its args and calls
 * DynamicImageAdapter.ImageClickListener.handleClick with the listener, view and join point held
 * in its state array.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CommentClickClosure extends AroundClosure {

	public CommentClickClosure(Object[] state) {
		super(state);
	}
	@Override
	public Object run(Object[] args) {
		// State must be ordered as ImageClickListener.onClick builds it (listener, view, join
		// point); any other order fails these casts with ClassCastException.
		DynamicImageAdapter.ImageClickListener.handleClick((DynamicImageAdapter.ImageClickListener)state[0],(View) state[1],(JoinPoint) state[2]);
		return null;
	}

}
