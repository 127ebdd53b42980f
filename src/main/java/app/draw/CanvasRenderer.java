/*
 * Every method ignores its arguments: obtain and getCanvas return null, draw does nothing, and
 * handleFlag and contains return false.
 */
package app.draw;

import android.view.View;

public class CanvasRenderer{
    public static CanvasRenderer obtain(String s, View view){
        return null;
    }

    public void draw(DrawCanvas mCanvas){

    }

    public boolean handleFlag(boolean flag) {
        return false;
    }

    public boolean contains(int x, int y, int width, int mHeight) {
        return false;
    }

    public DrawCanvas getCanvas(int width, int height){
        return null;
    }
}
