/*
 * Lets an around advice proceed to an item click: run rebuilds onItemClick from state, with
 * listener, parent and view in slots 0 to 2 and the boxed position and id in slots 3 and 4, which
 * Conversions unboxes.
 */
package com.velmefen.seeyou.ui.activity.skin;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.lang.JoinPoint;

public class SkinActivityItemClickClosure  extends AroundClosure {

    public SkinActivityItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        ((AdapterView.OnItemClickListener) state[0]).onItemClick((AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]));
        return null;
    }
}
