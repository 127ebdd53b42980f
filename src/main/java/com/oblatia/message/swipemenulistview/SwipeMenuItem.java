package com.oblatia.message.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One item of a swipe menu. SwipeMenuView reads the values as the menu's callers set them: height
 * is the item's width in px, icon its background, background the picture shown in it, width the
 * title's text size and titleSize the item's alpha.
 */
public class SwipeMenuItem {
    private final Context context;
    private int id;
    private String title;
    private Drawable icon;
    private Drawable background;
    private int titleColor;
    private float titleSize;
    private int width;
    private int height;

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

    public void setBackgroundRes(int resId) {
        this.background = context.getResources().getDrawable(resId);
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

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
