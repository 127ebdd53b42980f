/*
 * Integer view-type constants for header, item and footer rows, each value distinct.
 */
package app.ui;

public class ViewTypes {
    public static final int TYPE_HEADER = 10;
    public static final int TYPE_ITEM = 11;
    public static final int TYPE_FOOTER = 12;
}
