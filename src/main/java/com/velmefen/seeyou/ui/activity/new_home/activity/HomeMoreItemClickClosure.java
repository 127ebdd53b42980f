/*
 * Around-closure for a list item click: state holds listener, AdapterView, View, position, id and
 * JoinPoint in that order, and run calls onItemClickBody with them.
 */
package com.velmefen.seeyou.ui.activity.new_home.activity;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class HomeMoreItemClickClosure extends AroundClosure{
    public HomeMoreItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Position and id sit boxed in the Object array, so Conversions turns them back into int
        // and long.
        HomeMoreClassifyItemClickListener.onItemClickBody((HomeMoreClassifyItemClickListener)state[0],(AdapterView)state[1],
                (View)state[2],Conversions.intValue(state[3]),Conversions.longValue(state[4]),(JoinPoint)state[5]);
        return null;
    }
}
