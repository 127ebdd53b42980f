/*
 * Around-closure for an item click: state holds ItemClickListener, AdapterView, View, position, id
 * and JoinPoint in that order, and run calls ItemClickListener.onItemClickBody.
 */
package com.velmefen.seeyou.ui.activity.new_home.activity;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MandatoryItemClickClosure extends AroundClosure{
    public MandatoryItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Position and id are stored boxed in the Object array, so Conversions unboxes them to int
        // and long.
        ItemClickListener.onItemClickBody((ItemClickListener)state[0],(AdapterView)state[1],
                (View)state[2],Conversions.intValue(state[3]),Conversions.longValue(state[4]),(JoinPoint)state[5]);
        return null;
    }
}
