package com.velmefen.seeyou.ui.activity.main.identifynew.dratevio;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Forwards the state given to the constructor to BottomClickListener.onClick. The state
 * must hold the listener, the View and the JoinPoint, in that order.
 */
public class IdentifyDratevioClickActionB extends AroundClosure {

    public IdentifyDratevioClickActionB(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] state) {
        Object[] objArray1 = this.state;
        ((BaseIdentifyDratevioSettingActivity.BottomClickListener) objArray1[0]).onClick((View) objArray1[1]);
        return null;
    }
}
