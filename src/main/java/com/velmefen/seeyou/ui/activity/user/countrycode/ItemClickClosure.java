/*
 * Around-advice closure that carries the click listener, the click arguments and the join point in
 * its state array; when the advice proceeds, it unboxes position and id and calls
 * ItemClickListener.handleItemClick with them.
 */
package com.velmefen.seeyou.ui.activity.user.countrycode;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ItemClickClosure extends AroundClosure {
    public ItemClickClosure(Object[] state) {
        super(state);

    }

    @Override
    public Object run(Object[] parameters) {
        ItemClickListener.handleItemClick((ItemClickListener) this.state[0], (AdapterView) this.state[1], (View) this.state[2], Conversions.intValue(this.state[3]), Conversions.longValue(this.state[4]), (JoinPoint) this.state[5]);
        return null;
    }
}
