/*
 * AspectJ around-closure whose run passes the activity, SocialService, Activity and join point
 * from state slots 0 to 3 to RegisterPhoneActivity.prepareSocialService and returns that result to
 * the advice.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.runtime.internal.AroundClosure;

public class RegisterPhoneActivitySocialServiceClosure extends AroundClosure {
	public RegisterPhoneActivitySocialServiceClosure(Object[] args) {
		super(args);
	}
	
	@Override
	public Object run(Object[] args) {
	    return RegisterPhoneActivity.prepareSocialService((RegisterPhoneActivity) this.state[0],(SocialService) this.state[1],(Activity) this.state[2],(org.aspectj.lang.JoinPoint) this.state[3]);
	}
}
