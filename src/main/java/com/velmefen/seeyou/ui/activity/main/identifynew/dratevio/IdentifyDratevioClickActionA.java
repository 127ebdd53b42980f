package com.velmefen.seeyou.ui.activity.main.identifynew.dratevio;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Forwards the state given to the constructor to FirstClickListener.onClickAroundBody. The state
 * must hold the listener, the View and the JoinPoint, in that order.
 */
public class IdentifyDratevioClickActionA extends AroundClosure {

    public IdentifyDratevioClickActionA(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] state) {
        Object[] objArray1 = this.state;
        BaseIdentifyDratevioSettingActivity.FirstClickListener.onClickAroundBody((BaseIdentifyDratevioSettingActivity.FirstClickListener) objArray1[0], (View) objArray1[1], (JoinPoint) objArray1[2]);
        return null;
    }
}
