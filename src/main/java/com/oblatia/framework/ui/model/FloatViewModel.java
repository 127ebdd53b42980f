/*
 * Serializable holder for left, right and arrow-left text strings plus an int localControlDuring
 * value, exposed through plain getters and setters.
 */
package com.oblatia.framework.ui.model;

import java.io.Serializable;

public class FloatViewModel implements Serializable {

    private String leftTxt;
    private String rightTxt;
    private String arrowLeftTxt;
    /**
     * Stays 0 until set, and no unit or range is checked here.
     */
    private int localControlDuring;

    public String getArrowLeftTxt() {
        return arrowLeftTxt;
    }

    public String getLeftTxt() {
        return leftTxt;
    }

    public int getLocalControlDuring() {
        return localControlDuring;
    }

    public String getRightTxt() {
        return rightTxt;
    }

    public void setArrowLeftTxt(String arrowLeftTxt) {
        this.arrowLeftTxt = arrowLeftTxt;
    }

    public void setLeftTxt(String leftTxt) {
        this.leftTxt = leftTxt;
    }

    public void setLocalControlDuring(int localControlDuring) {
        this.localControlDuring = localControlDuring;
    }

    public void setRightTxt(String rightTxt) {
        this.rightTxt = rightTxt;
    }
}
