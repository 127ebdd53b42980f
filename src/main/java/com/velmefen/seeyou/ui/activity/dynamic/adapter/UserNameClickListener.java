/*
 * Handles taps on the nickname of share-layout rows by opening the author page with
 * openAuthorPage. No type check or clickDisabled check is made, so only the adapter's readOnly
 * flag and the user_status check inside openAuthorPage can stop it. onClick passes this, the view
 * and a join point from the shared static part in a UserNameClickClosure to
 * AspectJFix.aroundOnClick.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.dynamic.model.HomeDynamicModel;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class UserNameClickListener
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart clickPointcut;
  final HomeDynamicAdapter adapter;
  final HomeDynamicModel model;

  static
  {
    initPointcut();
  }

  UserNameClickListener(HomeDynamicAdapter adapter, HomeDynamicModel model)
  {
    this.adapter = adapter;
    this.model = model;
  }

  private static void initPointcut()
  {
    Factory factory = new Factory("HomeDynamicAdapter.java", UserNameClickListener.class);
    clickPointcut = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.adapter.HomeDynamicAdapter$12",
            "android.view.View", "view", "", "void"), 958);
  }

  static final void onClickBody(UserNameClickListener object, View view, JoinPoint joinPoint)
  {
    // openAuthorPage shows a toast instead of the profile when user_status is 2.
    object.adapter.openAuthorPage(object.model);
  }

  @Override
  public void onClick(View view) {
    try {
      JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
      AspectJFix aspect = AspectJFix.getInstance();
      Object[] args = {this, view, joinPoint};
      aspect.aroundOnClick(new UserNameClickClosure(args).linkClosureAndJoinPoint(69648));
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Rethrows any Throwable unwrapped; the erased cast lets checked exceptions escape onClick.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
