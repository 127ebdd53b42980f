/*
 * Accumulates paged results into a caller-supplied list. deliver optionally clears it, loads one
 * page, appends it and records the page size, the list size before the append and whether another
 * page follows. start rewinds the page counter and reset advances it.
 */
package com.lorrodex.loader.model.impl;

import app.paging2.PagedLoader;

import java.util.List;

public abstract class ListLoadModel<INFO, ITEM> extends LoadModel<INFO>
    implements PagedLoader<INFO, ITEM> {
  protected static int FIRST_PAGE;
  protected static int PAGE_SIZE = 10;
  protected List<ITEM> items;
  protected int page;
  private int lastLoadCount; // 上次加载的条目
  private int previousSize; // 上次加载前的总条目
  private boolean hasNextPage;

  public ListLoadModel(List<ITEM> items) {
    this.items = items;
  }

  @Override public int getPageSize() {
    return previousSize;
  }
  @Override public int getTotalCount() {
    return lastLoadCount;
  }

  protected boolean isFullPage(INFO info, List<ITEM> items) {
    return items != null && items.size() == PAGE_SIZE;
  }

  @Override public void clear() {
    items.clear();
  }
  @Override public void deliver(boolean isRefresh, INFO info) {
    if (isRefresh) {
      this.clear();
    }
    List<ITEM> items = load(info);
    // Decided even for a null page, which gives false under the default check: a 10-item page sets
    // true, a 7-item page false.
    hasNextPage = isFullPage(info, items);
    if (items == null) {
      return;
    }
    lastLoadCount = items.size();
    previousSize = this.items.size();
    this.items.addAll(items);
  }
  @Override public void start() {
    page = FIRST_PAGE;
  }
  @Override public void reset() {
    page++;
  }
  @Override public boolean hasNext() {
    return hasNextPage;
  }
  @Override public boolean isEmpty() {
    return items == null || items.isEmpty();
  }
}
