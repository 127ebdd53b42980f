/*
 * Handles taps on the nickname of default-layout rows and opens the author page for any model
 * whose type is not -1. Unlike the avatar listeners, it ignores the adapter's clickDisabled flag.
 * onClick builds a join point from the static part prepared at class load and passes it, with this
 * and the view, in a ProfileClickClosure to AspectJFix.aroundOnClick.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.dynamic.model.HomeDynamicModel;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ProfileClickListener
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart clickPointcut;
  final HomeDynamicAdapter adapter;
  final HomeDynamicModel model;

  static
  {
    initPointcut();
  }

  ProfileClickListener(HomeDynamicAdapter adapter, HomeDynamicModel model)
  {
    this.adapter = adapter;
    this.model = model;
  }

  private static void initPointcut()
  {
    Factory factory = new Factory("HomeDynamicAdapter.java", ProfileClickListener.class);
    clickPointcut = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.adapter.HomeDynamicAdapter$9",
            "android.view.View", "view", "", "void"), 930);
  }

  static final void onClickBody(ProfileClickListener object, View view, JoinPoint joinPoint)
  {
    HomeDynamicModel model = object.model;
    // Type -1 entries get no author page. showItemDialog also refuses them.
    if (model.type == -1) {
      return;
    }
    object.adapter.openAuthorPage(model);
  }

  @Override
  public void onClick(View view) {
    try {
      JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
      AspectJFix aspect = AspectJFix.getInstance();
      Object[] args = {this, view, joinPoint};
      aspect.aroundOnClick(new ProfileClickClosure(args).linkClosureAndJoinPoint(69648));
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Rethrows any Throwable unwrapped, because onClick declares no checked exceptions.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
