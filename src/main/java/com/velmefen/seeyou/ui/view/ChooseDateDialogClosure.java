/*
 * Runs ChooseDateDialog.handleClick with the dialog, view and join point packed into its state
 * when onClick was called, once the aspect decides to proceed.
 */
package com.velmefen.seeyou.ui.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChooseDateDialogClosure extends AroundClosure {
    public ChooseDateDialogClosure(Object[] args) {
        super(args);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args parameter is ignored; everything comes from the state array given at
        // construction.
        ChooseDateDialog.handleClick((ChooseDateDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
