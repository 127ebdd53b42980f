/*
 * Adapts a ThreeWheelDialog click into an AspectJ around-closure. The state array carries the
 * dialog, the clicked view and the join point, and run passes them to handleClick and returns
 * null.
 */
package com.oblatia.framework.ui.widgets.wheel;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ThreeWheelClickClosure extends
        AroundClosure {

    public ThreeWheelClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ThreeWheelDialog.handleClick((ThreeWheelDialog) state[0],
                (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
