/*
 * Shared base for the recording backends. It holds the size fixed at construction, which
 * beginRecording2 and snapshot both use.
 */
package com.oblatia.framework.ui.hardwarecanvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;

abstract class HardwareCanvasBase {
    protected int width;
    protected int height;

    protected HardwareCanvasBase(int width, int height){
        this.width = width;
        this.height = height;
    }

    protected abstract Bitmap snapshot();

    protected abstract void reset();

    protected abstract Canvas beginRecording2();
}
