/*
 * Around-closure whose run ignores its args and replays onItemClick on the
 * DynamicItemClickListener in state slot 0, passing the adapter view and view from slots 1 and 2
 * and the position and id unboxed from slots 3 and 4; it returns null.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class DynamicItemClickClosure extends AroundClosure {
    public DynamicItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((DynamicItemClickListener) state[0]).onItemClick((AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]));
        return null;
    }
}
