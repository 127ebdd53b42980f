/*
 * Closure holding the fragment, the clicked View and the JoinPoint at state indices 0 to 2; run
 * passes them to OldDratevioModeSettingFragment.dispatchClick and returns null.
 */
package com.velmefen.seeyou.ui.activity.my.mode.dratevio;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 点击事件切面代码
 */
public class ClickJoinPointClosure extends AroundClosure {
    public ClickJoinPointClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        OldDratevioModeSettingFragment.dispatchClick((OldDratevioModeSettingFragment) state2[0], (View) state2[1], (JoinPoint)state2[2]);
        return null;
    }
}
