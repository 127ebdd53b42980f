/*
 * Replays a wrapped tools-panel click: run ignores its arguments and passes state slots 0, 1 and 2
 * (helper, clicked View, join point) to TongjingToolsHelper.handleClick.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PanelViewClickClosure extends AroundClosure {

    public PanelViewClickClosure(Object[] args) {
        super(args);
    }

    public Object run( Object[] args ) {
        Object[] state = (Object[])this.state;
        TongjingToolsHelper.handleClick((TongjingToolsHelper) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
