package com.quavolix.crsdk.event;

/**
 * Posted when a web page asks to open a landing page with the zoom transition: the picture's
 * position and size on screen and its original size, all in pixels.
 */
public class ChangeAnimEvent {
    public String landingUrl;
    public String imageUrl;
    public float x;
    public float y;
    public float width;
    public float height;
    public float originalWidth;
    public float originalHeight;
    public boolean hideNavBar;
    public boolean showAnim;
}
