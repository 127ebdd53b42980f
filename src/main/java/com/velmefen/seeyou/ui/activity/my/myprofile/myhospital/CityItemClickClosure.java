/*
 * AspectJ around-closure that replays a city list item click: run ignores its arguments and calls
 * CityItemClickListener.onItemClick with slots 0 to 4 of state.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CityItemClickClosure extends AroundClosure {
    public CityItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        ((CityItemClickListener) state[0]).onItemClick((AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]));
        return null;
    }
}
