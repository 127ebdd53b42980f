/*
 * Pairs an int section with an Android Path. The constructor appends the given path's contours
 * into a fresh Path, while setPath stores the given object itself.
 */
package com.quavolix.chartview.model;

import android.graphics.Path;

import java.io.Serializable;

public class LineModel implements Serializable {

    private int section;
    private Path path = new Path();

    public LineModel(int section, Path firstLinePath) {
        this.section = section;
        // addPath copies the argument's geometry, so later changes to firstLinePath do not alter
        // this model.
        this.path.addPath(firstLinePath);
    }

    public Path getPath() {
        return path;
    }

    public int getSection() {
        return section;
    }


    public void setPath(Path path) {
        this.path = path;
    }

    public void setSection(int section) {
        this.section = section;
    }
}
