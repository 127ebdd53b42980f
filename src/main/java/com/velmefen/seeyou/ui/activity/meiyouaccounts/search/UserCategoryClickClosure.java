/*
 * Holds a UserCategoryClickListener, the clicked View and the JoinPoint in its state array. When
 * the around advice proceeds, run passes them to the static onClickBody and returns null.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.search;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserCategoryClickClosure extends AroundClosure {
    public UserCategoryClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UserCategoryClickListener.onClickBody((UserCategoryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
