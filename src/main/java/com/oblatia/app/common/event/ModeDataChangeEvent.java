package com.oblatia.app.common.event;

/**
 * The data of the current life stage changed; data tells what (an Integer where the mode's
 * subscribers read it).
 */
public class ModeDataChangeEvent {
    public Object data;

    public ModeDataChangeEvent(Object data) {
        this.data = data;
    }
}
