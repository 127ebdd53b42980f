/*
 * Lets around advice resume an item click: run unpacks the listener, adapter view, clicked view,
 * position, row id and join point from the closure state and forwards them to
 * ItemClickListener.onItemClickBody.
 */
package com.oblatia.framework.ui.photo;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BucketItemClickInvoker extends AroundClosure {

    @Override
    public Object    run(Object[] commons) {
        Object[] state = this.state;
        // Position and id sit in the state array as boxed objects, so Conversions turns them back
        // into int and long.
        ItemClickListener.onItemClickBody((ItemClickListener)state[0], (AdapterView<?>)state[1], (View)state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint)state[5]);
        return null;
    }

    public BucketItemClickInvoker(Object[] commons) {
        super(commons);
    }
}
