/*
 * AspectJ around-advice closure for the list item-click listener, which replays a captured
 * onItemClick call once the advice proceeds.
 */
package com.oblatia.message.ui.msg.youma;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class YoumaActivityEItemClickHandler extends AroundClosure {
    public YoumaActivityEItemClickHandler(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state array keeps the position and row id boxed at indexes 3 and 4, so Conversions
        // unboxes them back to int and long before the original body runs.
        YoumaActivity.YoumaItemClickListener.onItemClickAroundBody((YoumaActivity.YoumaItemClickListener) state[0], (AdapterView) state[1], (View) state[2],
                Conversions.intValue(state[3]), Conversions.longValue(state[4]),
                (JoinPoint) state[5]);
        return null;
    }
}
