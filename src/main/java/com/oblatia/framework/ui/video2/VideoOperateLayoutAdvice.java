/*
 * An AspectJ around closure whose run hands the stored layout, clicked view and join point to the
 * static VideoOperateLayout.handleClick, then returns null.
 */
package com.oblatia.framework.ui.video2;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoOperateLayoutAdvice extends AroundClosure {

    public VideoOperateLayoutAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        VideoOperateLayout.handleClick((VideoOperateLayout) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
