/*
 * Callback contract reporting a selected item together with its position.
 */
package com.oblatia.message.ui.chat.cosmetology;

public interface ItemCallback<T> {
    void onItemSelected(int position, T item);
}
