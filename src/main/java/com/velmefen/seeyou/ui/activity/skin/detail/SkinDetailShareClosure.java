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
        // Slots are activity, service, activity, join point. The result of prepareSocialService is
        // passed back.
        Object[] state2 = this.state;
        return SkinDetailActivity.prepareSocialService(((SkinDetailActivity)state2[0]), ((SocialService)state2[1]), ((Activity)state2[2]), ((JoinPoint)state2[3]));
    }
}
