/*
 * Lets advice proceed into the SocialService.prepare call made in RetrieveByNicknameActivity.init:
 * run unpacks activity, service, target activity and join point from state in that order, and
 * returns whatever prepareSocialService returns.
 */
package com.velmefen.seeyou.ui.activity.user.retrieve;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PrepareSocialClosure extends AroundClosure{
    public PrepareSocialClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        return RetrieveByNicknameActivity.prepareSocialService((RetrieveByNicknameActivity) state[0], (SocialService) state[1], (Activity) state[2],(JoinPoint) state[3]);
    }
}
