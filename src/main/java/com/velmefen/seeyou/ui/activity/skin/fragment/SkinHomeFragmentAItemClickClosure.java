/*
 * Replays an item click by calling onItemClick on the listener in state[0], passing the stored
 * adapter view, row view, and the position and id unboxed by Conversions; run ignores its argument
 * and returns null.
 */
package com.velmefen.seeyou.ui.activity.skin.fragment;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SkinHomeFragmentAItemClickClosure extends AroundClosure {
	public SkinHomeFragmentAItemClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		((AdapterView.OnItemClickListener) state[0]).onItemClick((AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]));

		return null;
	}
}
