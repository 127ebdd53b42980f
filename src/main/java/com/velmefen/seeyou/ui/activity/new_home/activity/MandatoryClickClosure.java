/*
 * Around-closure for the reload click: run casts state back to ReloadClickListener, View and
 * JoinPoint by position and calls ReloadClickListener.onClickBody.
 */
package com.velmefen.seeyou.ui.activity.new_home.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MandatoryClickClosure extends AroundClosure{
    public MandatoryClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        ReloadClickListener.onClickBody((ReloadClickListener)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
