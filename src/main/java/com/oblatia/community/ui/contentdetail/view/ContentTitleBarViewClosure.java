/*
 * AspectJ around-closure that, when run, calls onClick on the ContentTitleBarView held in state[0]
 * with the View in state[1] and returns null.
 */
package com.oblatia.community.ui.contentdetail.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContentTitleBarViewClosure extends AroundClosure {

    public ContentTitleBarViewClosure(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        // The args parameter is ignored; only the state captured at construction is used.
        Object[] state = this.state;
        ((ContentTitleBarView) state[0]).onClick((View) state[1]);
        return null;
    }
}
