/*
 * AspectJ around-closure for province row taps: run ignores its arguments and calls
 * ItemClickListener.openCity with the six state slots that onItemClick packed.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ProvinceItemClickClosure extends AroundClosure {
    public ProvinceItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        // Slots 3 and 4 hold the boxed position and id, which Conversions unboxes here.
        ItemClickListener.openCity((ItemClickListener) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}
