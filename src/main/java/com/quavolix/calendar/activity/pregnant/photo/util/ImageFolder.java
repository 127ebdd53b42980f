/*
 * Serializable holder for one image folder: its directory, the path of its first image, a display
 * name and an image count. Nothing here keeps the count in step with the folder's contents.
 */
package com.quavolix.calendar.activity.pregnant.photo.util;

import java.io.Serializable;

public class ImageFolder implements Serializable {
    private String dir;

    private String firstImagePath;

    private String name;

    private int count;

    public int getCount() {
        return this.count;
    }

    public String getDir() {
        return this.dir;
    }

    public String getFirstImagePath() {
        return this.firstImagePath;
    }

    public String getName() {
        return this.name;
    }

    public void setCount(int count2) {
        this.count = count2;
    }

    public void setDir(String dir2) {
        this.dir = dir2;
    }

    public void setFirstImagePath(String firstImagePath2) {
        this.firstImagePath = firstImagePath2;
    }

    public void setName(String name2) {
        this.name = name2;
    }
}
