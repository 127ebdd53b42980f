/*
 * A width and height pair; toString prints both, as SizeControl{w=2, h=3}.
 */
package com.quavolix.crsdk.model;

import java.io.Serializable;

public class SizeControl implements Serializable {
    public int w;
    public int h;

    @Override
    public String toString() {
        return "SizeControl{w=" + w + ", h=" + h + "}";
    }
}
