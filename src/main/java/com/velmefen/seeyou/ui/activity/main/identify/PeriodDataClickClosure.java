/*
 * AspectJ around-closure built by PeriodDataSettingActivity.onClick: run ignores its args and
 * forwards the stored activity, view and join point to handleRootClick.
 */
package com.velmefen.seeyou.ui.activity.main.identify;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PeriodDataClickClosure extends AroundClosure {
    public PeriodDataClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state=this.state;
        PeriodDataSettingActivity.handleRootClick((PeriodDataSettingActivity) state[0],(View) state[1],(JoinPoint) state[2]);
        return null;
    }
}
