/*
 * Exposes on/off switches as static checks that pass a fixed key and the application context to
 * DoorStore.getStatus.
 */
package com.quavolix.calendar.util;

import app.AppContextHolder;
import door.DoorStore;

/** 开关配置 */
public class SwitchConfig extends DoorStore {

  /** 关闭设置身高 */
  public static boolean isDisableBmiResetUserHeight() {
    return getStatus(AppContextHolder.getContext(), "is_disable_bmi_reset_user_height");
  }

  /** 开启新的权限弹窗 */
  public static boolean isEnableNewPermissionDialog() {
    return getStatus(AppContextHolder.getContext(), "is_enable_new_permission_dialog");
  }
}
