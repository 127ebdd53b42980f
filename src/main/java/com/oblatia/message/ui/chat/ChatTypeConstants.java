/*
 * Three int type codes, numbered 0 to 2, with no behaviour attached.
 */
package com.oblatia.message.ui.chat;

public class ChatTypeConstants {

    public static final int TYPE_ONE = 0;
    public static final int TYPE_TWO = 1;
    public static final int TYPE_THREE = 2;

}
