/*
 * Base class with empty step start and step end hooks, so subclasses override only what they need.
 */
package com.oblatia.framework.ui.launcher;

public abstract class LaunchStepAdapter {
    public void onStepStart(int stepNo) {
    }

    public  void onStepEnd(int stepNo){
    }
}
