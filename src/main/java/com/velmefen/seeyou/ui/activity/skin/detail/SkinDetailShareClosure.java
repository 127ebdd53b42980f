package com.velmefen.seeyou.ui.activity.skin.detail;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SkinDetailShareClosure extends AroundClosure {
    /**
     * Holds the state for the around advice on preparing the share service.
     */
    public SkinDetailShareClosure(Object[] state) {
super(state);
 }

    @Override
    public Object run(Object[] state) {
        // Slots are activity, service, activity, join point. The result of SocialService.prepare is
        // passed back.
        Object[] state2 = this.state;
        return ((SocialService) state2[1]).prepare((Activity) state2[2]);
    }
}
