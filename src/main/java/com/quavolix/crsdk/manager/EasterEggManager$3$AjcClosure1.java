/*
 * AspectJ around-closure that, when run, passes the stored listener, view and join point to
 * EasterEggManager$3.onClick_aroundBody0 and returns null.
 */
package com.quavolix.crsdk.manager;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EasterEggManager$3$AjcClosure1 extends AroundClosure {
    public EasterEggManager$3$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        EasterEggManager$3.onClick_aroundBody0((EasterEggManager$3) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
