/*
 * Handles taps on the avatar of share-layout rows: unless the adapter's clickDisabled flag is set,
 * it opens the row author's page through openAuthorPage. onClick does not run that logic itself.
 * It builds a join point from the static part prepared once in the class initializer, then passes
 * this, the view and the join point in an array to a closure given to AspectJFix.aroundOnClick.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.dynamic.model.HomeDynamicModel;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AvatarClickListener
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart clickPointcut;
  final HomeDynamicAdapter adapter;
  final HomeDynamicModel model;

  static
  {
    initPointcut();
  }

  AvatarClickListener(HomeDynamicAdapter adapter, HomeDynamicModel model)
  {
    this.adapter = adapter;
    this.model = model;
  }

  private static void initPointcut()
  {
    Factory factory = new Factory("HomeDynamicAdapter.java", AvatarClickListener.class);
    // The static part describes the execution of a public void onClick(View) method. It is built
    // once when the class loads and is shared by every instance and every tap.
    clickPointcut = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.adapter.HomeDynamicAdapter$11",
            "android.view.View", "view", "", "void"), 948);
  }

  static final void onClickBody(AvatarClickListener object, View view, JoinPoint joinPoint)
  {
    if (object.adapter.clickDisabled) {
      return;
    }
    object.adapter.openAuthorPage(object.model);
  }

  @Override
  public void onClick(View view) {
    try {
      JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
      AspectJFix aspect = AspectJFix.getInstance();
      Object[] args = {this, view, joinPoint};
      aspect.aroundOnClick(new ImageLongClickClosure(args).linkClosureAndJoinPoint(69648));
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Rethrows any Throwable without wrapping it. The cast to T is erased, so checked exceptions
   * also leave onClick unchanged, even though onClick cannot declare them.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
