/*
 * Wraps invokeToggleEmojiPanel in an AspectJ closure whose state array holds the switch listener,
 * the View and the JoinPoint.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareMyTalkEmojiSwitchClosure extends AroundClosure {
    public ShareMyTalkEmojiSwitchClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Entries must be in that order for the casts to pass; run ignores its args and returns
        // null.
        ShareMyTalkActivity.KeyboardEmojiSwitchListener.invokeToggleEmojiPanel((ShareMyTalkActivity.KeyboardEmojiSwitchListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
