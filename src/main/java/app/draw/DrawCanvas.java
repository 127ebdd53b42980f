/*
 * An Android Canvas subclass with no added members, taken by CanvasRenderer.draw.
 */
package app.draw;

import android.graphics.Canvas;

public class DrawCanvas extends Canvas{}
