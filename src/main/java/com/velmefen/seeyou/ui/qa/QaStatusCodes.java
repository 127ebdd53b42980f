/*
 * Integer constants naming four states: none 0, anonymous 1, delete 2 and other 3.
 */
package com.velmefen.seeyou.ui.qa;

public interface QaStatusCodes {

    public static final int STATE_NONE = 0;

    public static final int STATE_ANONYMOUS = 1;

    public static final int STATE_DELETE = 2;

    public static final int STATE_OTHER = 3;


}
