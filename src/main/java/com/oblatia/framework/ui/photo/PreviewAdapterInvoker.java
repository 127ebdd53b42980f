/*
 * Lets around advice resume a click handled by PreviewImageAdapter: run casts the closure state to
 * the adapter, view and join point and calls onClickAdvice with them.
 */
package com.oblatia.framework.ui.photo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PreviewAdapterInvoker extends AroundClosure {

    @Override
    public Object    run(Object[] commons) {
        Object[] state = this.state;
        PreviewImageActivity.PreviewImageAdapter.onClickAdvice((PreviewImageActivity.PreviewImageAdapter)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }

    public PreviewAdapterInvoker(Object[] commons) {
        super(commons);
    }
}
