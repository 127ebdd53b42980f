/*
 * Keeps an intercepted list item click as an AspectJ around closure; run replays it through the
 * listener's onItemClick with the saved arguments.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// Runs the original item-click body of the woven listener.
public class DynamicHomeItemSelectedRunner extends AroundClosure {
    public DynamicHomeItemSelectedRunner(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slot 0 is the listener, 1 the AdapterView, 2 the row View; slots 3 and 4 hold the
        // position and id as boxed objects, which Conversions unboxes to int and long.
        Object[] state = this.state;
        ((ItemClickListener) state[0]).onItemClick((AdapterView) state[1], (View) state[2],
                Conversions.intValue(state[3]), Conversions.longValue(state[4]));
        return null;
    }
}
