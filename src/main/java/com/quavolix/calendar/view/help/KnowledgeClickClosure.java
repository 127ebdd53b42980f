/*
 * An AspectJ around-closure for a banner click: run unpacks the saved state array (listener, view,
 * join point), passes it to BannerClickListener.onBannerClicked, and returns null.
 */
package com.quavolix.calendar.view.help;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class KnowledgeClickClosure extends AroundClosure {

    public KnowledgeClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ManualLactationViewHelper.BannerClickListener.onBannerClicked((ManualLactationViewHelper.BannerClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
