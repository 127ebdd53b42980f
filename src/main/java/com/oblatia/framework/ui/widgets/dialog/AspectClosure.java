/*
 * Around-advice closure for PromptAlertDialog clicks: when the aspect proceeds, run unpacks
 * dialog, view and join point and calls handleClick.
 */
package com.oblatia.framework.ui.widgets.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AspectClosure extends AroundClosure {
    public AspectClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        PromptAlertDialog.handleClick((PromptAlertDialog)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }

}
