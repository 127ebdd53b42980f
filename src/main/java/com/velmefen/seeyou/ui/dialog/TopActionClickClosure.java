/*
 * Holds one pending click on the top action dialog for the around-advice. When run, it passes the
 * dialog, view and join point to handleItemClick.
 */
package com.velmefen.seeyou.ui.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TopActionClickClosure extends AroundClosure {
    public TopActionClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        TopActionDialog.handleItemClick((TopActionDialog) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
