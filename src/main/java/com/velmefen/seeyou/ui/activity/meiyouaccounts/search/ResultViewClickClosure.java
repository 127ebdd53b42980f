/*
 * Holds a ResultViewClickListener, the clicked View and the JoinPoint in its state array. When the
 * around advice proceeds, run passes them to the static clickBody, which reloads the search
 * results.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.search;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ResultViewClickClosure extends AroundClosure {
    public ResultViewClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ResultViewClickListener.clickBody((ResultViewClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
