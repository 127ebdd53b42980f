/*
 * Holds a footer click for the around advice, with its state array holding the helper, the clicked
 * view and the join point in that order. When the advice proceeds, run passes them to
 * FooterViewHelper.retryIfError.
 */
package com.oblatia.period.base.loader.helper;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FooterClickClosure extends AroundClosure {
    public FooterClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        FooterViewHelper.retryIfError((FooterViewHelper) this.state[0],(View) this.state[1],(JoinPoint) this.state[2]);
        return null;
    }
}
