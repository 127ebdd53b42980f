package com.quavolix.calendar.adapter;

import app.event2.LactationDataEvent;
import com.oblatia.sdk.common.taskold.TaskHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Background half of a delete. onExcute removes and syncs the record through the controller, then
 * onFinish posts a LactationDataEvent carrying the same model.
 */
class LactationAllRecordAdapter$OnetimeRecordAdapter$1$1
  implements TaskHelper.TaskCallback
{
  final LactationAllRecordAdapter$OnetimeRecordAdapter$1 listener;

  LactationAllRecordAdapter$OnetimeRecordAdapter$1$1(LactationAllRecordAdapter$OnetimeRecordAdapter$1 listener)
  {
    this.listener = listener;
  }
  
  @Override
  public Object onExcute()
  {
    this.listener.adapter.recordController.saveLactationAndSync(this.listener.model);
    return null;
  }
  
  @Override
  public void onFinish(Object result)
  {
    EventBus.getDefault().post(new LactationDataEvent(5, this.listener.model));
  }
}
