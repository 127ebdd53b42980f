/*
 * Holds one thread's name and stack elements with a dropped-frame record.
 */
package com.oblatia.monitor.bean;

import com.oblatia.monitor.services.stack.StackElement;

import java.util.List;

public class StackInfoBean {
    public String threadName;

    public List<StackElement> stackElements;

    public DropFramesBean dropFrames;
}
