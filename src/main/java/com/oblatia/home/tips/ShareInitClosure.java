package com.oblatia.home.tips;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** AspectJ around-closure that proceeds with the original social service call. */
public class ShareInitClosure extends AroundClosure {
    public ShareInitClosure(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state holds the fragment, the SocialService, the activity and the join point;
        // prepareSocialService's result goes back to the advice.
        Object ajc$result = TodayTipsSyberoBaseFragment.prepareSocialService((TodayTipsSyberoBaseFragment)state[0], (SocialService)state[1], (Activity)state[2], (JoinPoint)state[3]);
        return ajc$result;
    }
}
