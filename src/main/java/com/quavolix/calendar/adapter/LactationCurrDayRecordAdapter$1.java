package com.quavolix.calendar.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import app.event2.LactationDataEvent;
import com.quavolix.calendar.model.LactationModel;
import com.quavolix.calendar.util.panel.guidepop.AnalysisGuidePopupHelper;
import com.quavolix.calendar.util.panel.guidepop.CalendarItemType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

/**
 * Delete click for a current-day row. It removes the record from the adapter's list; if the day
 * becomes empty, it shows the lactation item prompt for that day, then posts a LactationDataEvent with
 * the removed model.
 */
class LactationCurrDayRecordAdapter$1
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final LactationCurrDayRecordAdapter adapter;
  final LactationModel model;
  
  static
  {
    ajc$preClinit();
  }
  
  // join point describing onClick, used by the woven click aspect
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("LactationCurrDayRecordAdapter.java", LactationCurrDayRecordAdapter$1.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.adapter.LactationCurrDayRecordAdapter$1", "android.view.View", "view", "", "void"), 108);
  }
  
  LactationCurrDayRecordAdapter$1(LactationCurrDayRecordAdapter adapter, LactationModel model)
  {
    this.adapter = adapter;
    this.model = model;
  }
  
  // the actual click body, invoked through the aspect's closure
  static final void onClick_aroundBody0(LactationCurrDayRecordAdapter$1 listener, View view, JoinPoint joinPoint)
  {
    // Unlike the all-records delete, no background task is submitted here. Only the list changes
    // and an event is posted.
    listener.adapter.records.remove(listener.model);
    if (listener.adapter.records.size() == 0)
    {
      listener.adapter.records.remove(listener.adapter.records);
      // calendar is the day passed to the adapter constructor. The prompt shows only once the
      // last record of that day is gone.
      AnalysisGuidePopupHelper.getInstance().onDateChanged(listener.adapter.calendar, true, false, CalendarItemType.TYPE_LACTATION);
    }
    EventBus.getDefault().post(new LactationDataEvent(7, listener.model));
  }
  
  @Override
  public void onClick(View view)
  {
    try
    {
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      AspectJFix manager = AspectJFix.getInstance();
      Object[] args = new Object[3];
      args[0] = this;
      args[1] = view;
      args[2] = joinPoint;
      // The click body runs through the closure given to AspectJFix.
      manager.aroundOnClick(new CurrDayRecordDeleteClickClosure(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      // Throwables from the closure surface unchanged, including checked ones.
      throw sneakyThrow(throwable);
    }
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
