/*
 * Deletes a one-time lactation record when its row is clicked. The in-memory lists are updated
 * right away, and a background task is then submitted to save and sync the model and post a
 * LactationDataEvent. The click is not handled directly: onClick packs its arguments and the
 * static join point into a closure for AspectJFix.aroundOnClick, which leads to
 * onClick_aroundBody0.
 */
package com.quavolix.calendar.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.model.LactationModel;
import com.oblatia.framework.context.FrameworkContext;
import com.oblatia.sdk.common.taskold.TaskHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LactationAllRecordAdapter$OnetimeRecordAdapter$1
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final LactationAllRecordAdapter.OnetimeRecordAdapter adapter;
  final LactationModel model;
  
  static
  {
    // Fills ajc$tjp_0 when the class loads, so it is set before any onClick passes it to makeJP.
    ajc$preClinit();
  }
  
  // join point describing onClick, used by the woven click aspect
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("LactationAllRecordAdapter.java", LactationAllRecordAdapter$OnetimeRecordAdapter$1.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.adapter.LactationAllRecordAdapter$OnetimeRecordAdapter$1", "android.view.View", "view", "", "void"), 203);
  }
  
  LactationAllRecordAdapter$OnetimeRecordAdapter$1(LactationAllRecordAdapter.OnetimeRecordAdapter adapter, LactationModel model)
  {
    this.adapter = adapter;
    this.model = model;
  }
  
  // the actual click body, invoked through the aspect's closure
  static final void onClick_aroundBody0(LactationAllRecordAdapter$OnetimeRecordAdapter$1 listener, View view, JoinPoint joinPoint)
  {
    // Emptying the day's list comes first, so the size check below can see when no records are
    // left.
    listener.adapter.records.remove(listener.model);
    if (listener.adapter.records.size() == 0) {
      // Drops the now-empty day list itself from dayGroups, so no empty day group is left behind.
      listener.adapter.dayGroups.remove(listener.adapter.records);
    }
    // The lists are already updated here; the sync and the event happen later, through the
    // submitted task.
    TaskHelper.submit(FrameworkContext.getContext(), new LactationAllRecordAdapter$OnetimeRecordAdapter$1$1(listener));
  }
  
  @Override
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      AspectJFix manager = AspectJFix.getInstance();
      // The order this, view, joinPoint matches the parameters of onClick_aroundBody0.
      Object[] args = new Object[3];
      args[0] = this;
      args[1] = view;
      args[2] = joinPoint;
      // The click body runs through the closure handed to AspectJFix, not directly here.
      manager.aroundOnClick(new OnetimeRecordDeleteClickClosure(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      // Passes any throwable from the aspect call on unchanged, checked ones included.
      throw sneakyThrow(throwable);
    }
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
