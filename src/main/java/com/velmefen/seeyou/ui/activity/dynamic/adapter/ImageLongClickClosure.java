/*
 * AspectJ around-closure whose run reads an AvatarClickListener, a View and a JoinPoint from state
 * slots 0 to 2, passes them to AvatarClickListener.onClickBody and returns null.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImageLongClickClosure extends AroundClosure {

	public ImageLongClickClosure(Object[] state) {
		super(state);
	}
	@Override
	public Object run(Object[] args) {
		AvatarClickListener.onClickBody((AvatarClickListener)state[0],(View) state[1],(JoinPoint) state[2]);
		return null;
	}

}
