/*
 * Wraps one click on a TongjingSymptomView as an AspectJ around closure, so that running the
 * closure calls TongjingSymptomView.handleClick.
 */
package com.velmefen.seeyou.ui.activity.period.head.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 自动生成的代用 closure，用于 AspectJFix 切点方法调用
 */
public class TongjingClickClosure extends AroundClosure {
    public TongjingClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] obj = this.state;
        // The state order is fixed by TongjingSymptomView.onClick: the view, the clicked View,
        // then the join point; params are ignored.
        TongjingSymptomView.handleClick((TongjingSymptomView) obj[0], (View) obj[1], (JoinPoint) obj[2]);
        return (Object) null;
    }
}
