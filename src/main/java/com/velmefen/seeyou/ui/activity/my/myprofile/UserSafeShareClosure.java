/*
 * AspectJ around-closure that returns the result of prepare on the SocialService in state slot 1,
 * given the Activity held in slot 2.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserSafeShareClosure extends AroundClosure {
    public UserSafeShareClosure(Object[] objs) {
        super(objs);
    }

    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        return ((SocialService) objArr2[1]).prepare((Activity) objArr2[2]);
    }
}
