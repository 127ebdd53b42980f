/*
 * Around-closure for the input view's click: run unpacks the view, clicked view and join point, in
 * that order, into AddBabyInputView.onClickBody and returns null.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.mother.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddBabyInputClickWrapper extends AroundClosure {
    public AddBabyInputClickWrapper(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AddBabyInputView.onClickBody((AddBabyInputView) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
