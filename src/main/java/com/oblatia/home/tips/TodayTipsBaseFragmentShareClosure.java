package com.oblatia.home.tips;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** AspectJ around-closure that proceeds with the original social service call. */
public class TodayTipsBaseFragmentShareClosure extends AroundClosure {
    public TodayTipsBaseFragmentShareClosure(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        // state holds the fragment, the SocialService, the activity and the join point; the result
        // of SocialService.prepare is passed back to the advice.
        Object[] state = this.state;
        Object ajc$result = ((SocialService)state[1]).prepare((Activity)state[2]);
        return ajc$result;
    }
}
