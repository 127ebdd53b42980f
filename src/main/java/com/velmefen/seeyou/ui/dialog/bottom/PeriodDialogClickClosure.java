/*
 * Holds a PeriodDialog, the clicked View and the JoinPoint in its state array; run passes them to
 * PeriodDialog.handleClick, ignores args and returns null.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PeriodDialogClickClosure extends AroundClosure {
    public PeriodDialogClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] params = this.state;
        PeriodDialog.handleClick((PeriodDialog) params[0], (View) params[1], (JoinPoint) params[2]);
        return null;
    }
}
