/*
 * Base listener keeping the last delivered info; it is empty until non-null info arrives, and
 * start and stop do nothing.
 */
package com.lorrodex.loader.model.impl;

import app.paging2.LoadListener;

public abstract class LoadModel<T> implements LoadListener<T> {

  private T info;

  @Override public void deliver(boolean isRefresh, T info) {
    this.info = info;
  }
  @Override public void start() {

  }
  @Override public void stop() {

  }
  @Override public boolean isEmpty() {
    return info == null;
  }
}
