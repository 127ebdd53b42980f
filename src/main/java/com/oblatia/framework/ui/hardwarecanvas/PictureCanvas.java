/*
 * Records into an android.graphics.Picture of the construction size and renders it to a Bitmap in
 * snapshot.
 */
package com.oblatia.framework.ui.hardwarecanvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;

/**
 * 使用Picture录制绘制内容的Canvas
 */
class PictureCanvas extends HardwareCanvasBase {
    private Picture picture;
    private Canvas canvas;

    PictureCanvas(int width,int height){
        super(width,height);
    }

    @Override
    public Bitmap snapshot() {
        if (picture != null) {
            // The recording is ended before Bitmap.createBitmap(Picture), an API 28 method, which
            // matches HardwareCanvas choosing this class only from API 28.
            picture.endRecording();
            return Bitmap.createBitmap(picture);
        }
        return null;
    }

    @Override
    protected void reset(){
        picture = null;
        canvas = null;
    }

    @Override
    public Canvas beginRecording2() {
        // Each call starts a fresh Picture and discards anything recorded before.
        picture = new Picture();
        canvas = picture.beginRecording(width,height);
        return canvas;
    }

}
