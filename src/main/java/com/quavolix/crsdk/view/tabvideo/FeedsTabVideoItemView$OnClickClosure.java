/*
 * Around closure for FeedsTabVideoItemView clicks. It reads the state array that
 * FeedsTabVideoItemView.onClick packs in the order item view, clicked view, join point, and runs
 * onClickAroundBody with those values. The args passed to run are ignored.
 */
package com.quavolix.crsdk.view.tabvideo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 *
 *此类代码为自动生成，请勿修改
 *
 */
public class FeedsTabVideoItemView$OnClickClosure extends AroundClosure{
    public FeedsTabVideoItemView$OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The indexes must match the order of objArr in FeedsTabVideoItemView.onClick; a different
        // order makes the casts below fail.
        Object[] state = this.state;
        Object this_ = state[0];
        Object v = state[1];
        FeedsTabVideoItemView.onClickAroundBody((FeedsTabVideoItemView) this_,(View)v,(JoinPoint) state[2]);
        return null;
    }

}
