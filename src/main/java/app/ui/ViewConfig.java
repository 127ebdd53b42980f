/*
 * Plain mutable bag of view settings; text starts as "" and cancelable as false, while other
 * fields default to null or 0.
 */
package app.ui;

import android.content.res.Resources;

public class ViewConfig {
    public static final int STYLE_TEXT = 0;
    public static final int STYLE_ICON = 1;
    public String text = "";
    public String title;
    public String message;
    public String hint;
    public boolean cancelable = false;
    public int width, height, style;
    public Resources resources;
}
