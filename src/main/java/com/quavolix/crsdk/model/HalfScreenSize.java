/*
 * A width and height pair; toString prints both, as HalfScreenSize{w=750, h=1080}.
 */
package com.quavolix.crsdk.model;

import java.io.Serializable;

public class HalfScreenSize implements Serializable {
    public int w;
    public int h;

    @Override
    public String toString() {
        return "HalfScreenSize{w=" + w + ", h=" + h + "}";
    }
}
