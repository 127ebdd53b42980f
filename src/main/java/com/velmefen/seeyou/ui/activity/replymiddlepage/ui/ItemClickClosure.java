/*
 * Unpacks the six values that ItemClickListener.onItemClick packs, converts the boxed position and
 * id back to int and long, and calls openRedirectUrl when the around advice proceeds; run always
 * returns null.
 */
package com.velmefen.seeyou.ui.activity.replymiddlepage.ui;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ItemClickClosure extends AroundClosure {

    public ItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public  Object run(Object[] args) {
        Object[] state = this.state;
        ItemClickListener.openRedirectUrl((ItemClickListener) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}
