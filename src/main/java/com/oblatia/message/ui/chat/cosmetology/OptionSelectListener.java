/*
 * Receives the integer type of an option the user selected.
 */
package com.oblatia.message.ui.chat.cosmetology;

public interface OptionSelectListener{
    void onOptionSelected(int type);
}
