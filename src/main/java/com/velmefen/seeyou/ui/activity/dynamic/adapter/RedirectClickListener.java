/*
 * Handles taps on the shared-content block of share-layout rows. It opens the item's target
 * through openItemTarget and then records a statistic with action code 3, using the adapter's
 * sourceType and statPage and the model's ids and type. onClick passes this, the view and a join
 * point built from the class-load static part in a RedirectClickClosure to
 * AspectJFix.aroundOnClick.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.dynamic.controller.DynamicBiStatistics;
import com.velmefen.seeyou.ui.activity.dynamic.model.HomeDynamicModel;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RedirectClickListener
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart clickPointcut;
  final HomeDynamicAdapter adapter;
  final HomeDynamicModel model;

  static
  {
    initPointcut();
  }

  RedirectClickListener(HomeDynamicAdapter adapter, HomeDynamicModel model)
  {
    this.adapter = adapter;
    this.model = model;
  }

  private static void initPointcut()
  {
    Factory factory = new Factory("HomeDynamicAdapter.java", RedirectClickListener.class);
    clickPointcut = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.adapter.HomeDynamicAdapter$13",
            "android.view.View", "view", "", "void"), 964);
  }

  static final void onClickBody(RedirectClickListener object, View view, JoinPoint joinPoint)
  {
    // Navigation runs before the statistic. A failing statistic is only printed and does not undo
    // the navigation.
    object.adapter.openItemTarget(object.model);
    try {
      // Unlike onItemClicked, which sends -1 unless the type is 36, this always sends the model's
      // own original_id and type.
      DynamicBiStatistics.sendSelfHomeStat(object.adapter.sourceType, object.adapter.statPage,
          3, object.model.id, object.model.original_id,
          object.model.type, object.model.is_new_community);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onClick(View view) {
    try {
      JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
      AspectJFix aspect = AspectJFix.getInstance();
      Object[] args = {this, view, joinPoint};
      aspect.aroundOnClick(new RedirectClickClosure(args).linkClosureAndJoinPoint(69648));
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
