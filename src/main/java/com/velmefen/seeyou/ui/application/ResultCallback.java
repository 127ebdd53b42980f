/*
 * Callback that delivers one result as a plain Object; receivers cast it themselves.
 */
package com.velmefen.seeyou.ui.application;

public interface ResultCallback {
  void onResult(Object result);
}
