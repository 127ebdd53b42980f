/*
 * Event value holding a mode, which is one of the four MODE_ constants, plus an int value and an
 * enabled flag.
 */
package com.oblatia.app.common.event;

public class EventParams {
    public static final int MODE_FIRST  =   1;
    public static final int MODE_SECOND =   2;
    public static final int MODE_THIRD  =   3;
    public static final int MODE_FOURTH =   4;

    public int mode;
    public int value;
    public int mode4Value;
    public boolean enabled;
    public EventParams(int mode){
        this.mode = mode;
    }

    public EventParams(int mode,int value){
        this.mode   = mode;
        this.value  = value;
    }

    public EventParams(int mode,int value,boolean enabled){
        this.mode = mode;
        // Only this constructor routes the value by mode: MODE_FOURTH stores it in mode4Value and
        // leaves value at 0. The two-argument constructor always uses value, whatever the mode.
        if(mode == MODE_FOURTH){
            this.mode4Value = value;
        }else{
            this.value      = value;
        }
        this.enabled    = enabled;
    }
}
