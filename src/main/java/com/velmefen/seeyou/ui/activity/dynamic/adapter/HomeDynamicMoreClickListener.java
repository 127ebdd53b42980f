/*
 * Handles a tap on a post's more button. onClick sends the tap through AspectJFix.aroundOnClick
 * inside a MoreClickClosure that holds this listener, the view and a join point. onClickBody then
 * highlights the row and opens either the owner menu or the other-user menu. The static join point
 * part is built once, when the class loads.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.dynamic.model.HomeDynamicModel;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeDynamicMoreClickListener implements View.OnClickListener {
  private static JoinPoint.StaticPart clickPointcut;
  final HomeDynamicAdapter adapter;
  final HomeDynamicAdapter.ViewHolder holder;
  final HomeDynamicModel model;

  static {
    initPointcut();
  }

  HomeDynamicMoreClickListener(HomeDynamicAdapter adapter, HomeDynamicAdapter.ViewHolder holder, HomeDynamicModel model) {
    this.adapter = adapter;
    this.holder = holder;
    this.model = model;
  }

  private static void initPointcut() {
    Factory factory = new Factory("HomeDynamicAdapter.java", HomeDynamicMoreClickListener.class);
    clickPointcut = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.adapter.HomeDynamicAdapter$14",
            "android.view.View", "v", "", "void"), 980);
  }

  static final void onClickBody(HomeDynamicMoreClickListener object, View view, JoinPoint joinPoint) {
    object.holder.container.setSelected(true);
    // The container stays selected until the ResetSelectedRunnable posted here runs on the
    // adapter's handler, 300 ms later.
    object.adapter.handler.postDelayed(new ResetSelectedRunnable(object), 300L);
    long userId = object.model.userId;
    // A userId of 0 or below never matches, so such posts always get the other-user menu.
    if (userId > 0L && userId == UserController.getInstance().getLatestTimestamp(object.adapter.activity.getApplicationContext())) {
      object.adapter.showOwnerMenu(object.model);
    } else {
      object.adapter.showOtherMenu(object.model);
    }
  }

  @Override
  public void onClick(View view) {
    try {
      JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
      AspectJFix aspect = AspectJFix.getInstance();
      Object[] args = {this, view, joinPoint};
      // onClick never calls onClickBody itself; the body runs only when aroundOnClick invokes the
      // closure's run.
      aspect.aroundOnClick(new MoreClickClosure(args).linkClosureAndJoinPoint(69648));
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * The unchecked cast lets any Throwable, including checked ones, leave onClick unwrapped; the
   * RuntimeException return type only lets callers write throw.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
