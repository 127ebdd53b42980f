/*
 * Holds the settings of one swipe menu button as plain fields, each with a getter and a setter;
 * nothing is checked or computed, so whatever is set is exactly what a reader of SwipeMenu's items
 * gets back.
 */
package com.quavolix.pullrefresh.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: its title (size in sp, color), icon, background, width and layout
 * weight.
 */
public class SwipeMenuItem {

    /**
     * Fixed at construction; it is the only field that cannot change afterwards.
     */
    private final Context context;
    /**
     * Until set, each field below keeps its Java default: id, title color, title size, width and
     * weight are 0, and title, icon and background are null, so readers must treat those values as
     * unset.
     */
    private int id;
    private String title;
    private Drawable icon;
    private Drawable background;
    private int titleColor;
    private float titleSize;
    private int width;
    private float weight;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public float getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(float titleSize) {
        this.titleSize = titleSize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
