/*
 * AspectJ around-closure that, when the click aspect proceeds, unpacks the listener, view and join
 * point captured in its state array and calls BackClickListener.onClickAdvice with them.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class MaterialItemClickClosure extends AroundClosure {
  public MaterialItemClickClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    PersonalContentMaterialFragment.BackClickListener.onClickAdvice((PersonalContentMaterialFragment.BackClickListener) state[0],
        (View) state[1],
        (org.aspectj.lang.JoinPoint) state[2]);
    return null;
  }
}
