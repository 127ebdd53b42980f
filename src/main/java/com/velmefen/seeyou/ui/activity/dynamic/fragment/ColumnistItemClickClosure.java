/*
 * Replays a list item click when an AspectJ around-advice proceeds: run ignores its args and calls
 * onItemClick on the captured PersonalColumnistClickListener using the stored adapter view, view,
 * position and id, unboxing the last two with Conversions, then returns null.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ColumnistItemClickClosure extends AroundClosure {

    public ColumnistItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((PersonalColumnistClickListener) state[0]).onItemClick((AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]));
        return null;
    }
}
