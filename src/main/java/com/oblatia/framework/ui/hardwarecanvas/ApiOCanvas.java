/*
 * Records drawing on API 26–27 through CanvasRenderer. beginRecording2 obtains a renderer and its
 * DrawCanvas, and stores both only when a canvas comes back. snapshot draws into the stored target
 * and asks BitmapHelper for a width × height bitmap from the renderer. reset drops both
 * references, so snapshot returns null until recording begins again.
 */
package com.oblatia.framework.ui.hardwarecanvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.draw.BitmapHelper;
import app.draw.CanvasRenderer;
import app.draw.DrawCanvas;

/**
 * API 26~27 上使用的Canvas
 */
class ApiOCanvas extends HardwareCanvasBase {
    private CanvasRenderer recorder;
    private DrawCanvas renderTarget;

    ApiOCanvas(int width,int height){
        super(width,height);
    }

    @Override
    public Bitmap snapshot() {
        // Both references are set together in beginRecording2, so either being null means no
        // successful recording has started.
        if (recorder == null || renderTarget == null) {
            return null;
        }

        try {
            recorder.draw(renderTarget);

            Bitmap bitmap = BitmapHelper.createBitmap(recorder, width, height);
            // A null bitmap falls through to the same null result as an exception.
            if(bitmap != null){
                return bitmap;
            }
        } catch(Exception e){
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void reset(){
        recorder = null;
        renderTarget = null;
    }

    @Override
    public Canvas beginRecording2() {
        try {
            CanvasRenderer recorder = CanvasRenderer.obtain("HardwareCanvasApiO",null);
            recorder.contains(0,0,width,height);
            recorder.handleFlag(true);
            DrawCanvas renderTarget = recorder.getCanvas(width,height);
            // Fields are assigned only when a canvas was produced, so a failed attempt leaves any
            // earlier recorder and target in place.
            if(renderTarget != null){
                this.recorder = recorder;
                this.renderTarget = renderTarget;
                return renderTarget;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
