/*
 * Routes a MineGridView item click into AspectJ around advice. The state array holds the listener,
 * the view and the join point, and running the closure calls GridClickListener.onClickBody with
 * them.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GridClickClosure extends AroundClosure {

    public GridClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GridClickListener.onClickBody((GridClickListener) state[0], (View) state[1],
                (JoinPoint)state[2]);
        return null;
    }
}
