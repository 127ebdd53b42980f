/*
 * Confirm-dialog listener: cancel does nothing, and confirming posts a GroupChangedEvent on the
 * default EventBus for its subscribers.
 */
package com.velmefen.seeyou.account.controller;

import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import events.GroupChangedEvent;
import org.greenrobot.eventbus.EventBus;

class GroupConfirmListener implements ConfirmDialog.ConfirmDialogListener {

  final GroupController controller;

  GroupConfirmListener(GroupController controller) {
    this.controller = controller;
  }

  @Override
  public void onCancle() {
  }

  @Override
  public void onOk() {
    EventBus.getDefault().post(new GroupChangedEvent());
  }
}
