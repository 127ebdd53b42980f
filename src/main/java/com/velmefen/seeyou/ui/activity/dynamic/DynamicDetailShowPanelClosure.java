/*
 * An AspectJ closure whose run invokes onClick on the ShowPanelClickListener in state[0], passing
 * the View from state[1].
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DynamicDetailShowPanelClosure extends AroundClosure {
    public DynamicDetailShowPanelClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        ((ShowPanelClickListener) this.state[0]).onClick((View) this.state[1]);
        // run returns null and does not read its args parameter.
        return null;
    }
}
