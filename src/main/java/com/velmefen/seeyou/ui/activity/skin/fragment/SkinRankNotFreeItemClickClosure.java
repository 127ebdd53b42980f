/*
 * Replays a paid-grid item click: run unboxes the position and id in state slots 3 and 4 with
 * Conversions, then passes them to SkinRankNotFreeItemClickListener.handleItemClick along with the
 * listener, adapter view, row view and join point; this opens the detail screen.
 */
package com.velmefen.seeyou.ui.activity.skin.fragment;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SkinRankNotFreeItemClickClosure extends AroundClosure {
	public SkinRankNotFreeItemClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		SkinRankNotFreeItemClickListener.handleItemClick((SkinRankNotFreeItemClickListener)state[0],(AdapterView)state[1],(View)state[2],Conversions.intValue(state[3]),Conversions.longValue(state[4]),(JoinPoint)state[5]);

		return null;
	}
}
