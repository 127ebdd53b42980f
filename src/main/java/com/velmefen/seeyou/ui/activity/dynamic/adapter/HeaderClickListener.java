/*
 * Handles taps on the avatar of default-layout rows: unless the adapter's clickDisabled flag is
 * set, it opens the author page for the bound model. onClick wraps this, the view and a join point
 * built from the shared static part into a HeaderClickClosure. It hands that closure to
 * AspectJFix.aroundOnClick and does not call onClickBody directly.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.dynamic.model.HomeDynamicModel;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HeaderClickListener
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart clickPointcut;
  final HomeDynamicAdapter adapter;
  final HomeDynamicModel model;

  static
  {
    initPointcut();
  }

  HeaderClickListener(HomeDynamicAdapter adapter, HomeDynamicModel model)
  {
    this.adapter = adapter;
    this.model = model;
  }

  private static void initPointcut()
  {
    Factory factory = new Factory("HomeDynamicAdapter.java", HeaderClickListener.class);
    // Built once at class load. Each tap only creates a dynamic join point from this static part
    // with makeJP.
    clickPointcut = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.adapter.HomeDynamicAdapter$8",
            "android.view.View", "view", "", "void"), 920);
  }

  static final void onClickBody(HeaderClickListener object, View view, JoinPoint joinPoint)
  {
    // Checked on every tap, so setClickDisabled takes effect without rebinding rows.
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
      aspect.aroundOnClick(new HeaderClickClosure(args).linkClosureAndJoinPoint(69648));
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Rethrows any Throwable unwrapped; the erased cast to T lets checked exceptions escape a method
   * that declares none.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
