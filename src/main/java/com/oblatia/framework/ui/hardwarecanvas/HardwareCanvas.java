/*
 * Facade that picks a recording backend by SDK level on the first beginRecording call and reuses
 * it until reset. Width and height are fixed when the delegate is created, so later beginRecording
 * calls with other sizes keep the first size until reset clears the delegate.
 */
package com.oblatia.framework.ui.hardwarecanvas;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;

/**
 * 绘制Bitmap的工具类：API 28 及以上使用PictureCanvas，API 26~27 使用ApiOCanvas，更低版本不支持
 */
@TargetApi(value = 26)
public class HardwareCanvas {

    private HardwareCanvasBase delegate;

    private void createDelegate(int width,int height){
        if (Build.VERSION.SDK_INT >= 28) {
            delegate = new PictureCanvas(width,height);
        } else if(Build.VERSION.SDK_INT >= 26) {
            delegate = new ApiOCanvas(width,height);
        }else{
            // Below API 26 there is no backend, so beginRecording throws instead of returning a
            // canvas.
            throw new RuntimeException();
        }
    }

    public Bitmap snapshot() {
        return delegate.snapshot();
    }

    public void reset(){
        if(delegate != null) {
            delegate.reset();
            delegate = null;
        }
    }

    public Canvas beginRecording(int width,int height) {
        if(delegate == null) {
            createDelegate(width,height);
        }
        return delegate.beginRecording2();
    }
}
