/*
 * Callback interface for start, stop and click events, each keyed by item position.
 */
package com.oblatia.framework.ui.listener;

public interface ItemActionListener {
    public void onItemStart(int position);
    public void onItemStop(int position);
    public void onItemClick(int position);
}
