/*
 * Holds the item-click listener, the adapter view, the row view, the boxed position and id, and
 * the join point, so the around advice can later dispatch the tap through run.
 */
package com.oblatia.message.ui.msg.yimei;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ItemClickClosure extends AroundClosure {

	public ItemClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] paramArrayOfObject) {
		Object[] ajcArgs = state;
		// onItemClick boxed the position and id, so indices 3 and 4 are unboxed here before the
		// call. The index order must match that onItemClick array.
		YiMeiOrderMessageActivity$ItemClickListener.dispatchItemClick((YiMeiOrderMessageActivity$ItemClickListener) ajcArgs[0], (AdapterView) ajcArgs[1], (View) ajcArgs[2], Conversions.intValue(ajcArgs[3]), Conversions.longValue(ajcArgs[4]), (JoinPoint) ajcArgs[5]);
		return null;
	}
}
