package com.velmefen.seeyou.ui.activity.main.identifynew.dratevio;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Forwards the state given to the constructor to ThirdClickListener.onClickAroundBody. The state
 * must hold the listener, the View and the JoinPoint, in that order.
 */
public class IdentifyDratevioClickActionC extends AroundClosure {

    public IdentifyDratevioClickActionC(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] state) {
        Object[] objArray1 = this.state;
        BaseIdentifyDratevioSettingActivity.ThirdClickListener.onClickAroundBody((BaseIdentifyDratevioSettingActivity.ThirdClickListener) objArray1[0], (View) objArray1[1], (JoinPoint) objArray1[2]);
        return null;
    }
}
