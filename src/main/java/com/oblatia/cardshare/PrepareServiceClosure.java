/*
 * AspectJ around-closure holding the dialog, SocialService, host Activity and join point; when the
 * SDK-init advice proceeds, run calls PreviewShareDialog.prepareService and returns the prepared
 * SocialService.
 */
package com.oblatia.cardshare;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PrepareServiceClosure extends AroundClosure {
    public PrepareServiceClosure(Object[] b) {
        super(b);
    }

    public Object run(Object[] args) {
        return PreviewShareDialog.prepareService((PreviewShareDialog) this.state[0], (SocialService) this.state[1], (Activity) this.state[2], (JoinPoint) this.state[3]);
    }
}
