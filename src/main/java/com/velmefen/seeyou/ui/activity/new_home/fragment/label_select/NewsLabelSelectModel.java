/*
 * Serializable holder for category label lists and a remote category time. staticCategory and
 * selectCategory are public fields with no accessors, while moreCategory and myCategory are
 * package-private and reached through getters and setters. Nothing here links the lists to one
 * another or to the time.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment.label_select;

import com.velmefen.seeyou.ui.activity.new_home.labelselection.Label;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsLabelSelectModel implements Serializable {
    public ArrayList<Label> staticCategory;
    public ArrayList<Label> selectCategory;
    /**
     * Public, and also wrapped by a getter and setter, so both routes read and write the same
     * value.
     */
    public long remote_category_time;

    public ArrayList<Label> getMoreCategory() {
        return moreCategory;
    }

    public ArrayList<Label> getMyCategory() {
        return myCategory;
    }

    /**
     * The getters return this field's own list reference, so changes a caller makes to that list
     * change this model.
     */
    ArrayList<Label> moreCategory;
    ArrayList<Label> myCategory;

    public long getRemote_category_time() {
        return remote_category_time;
    }

    public void setMoreCategory(ArrayList<Label> moreCategory) {
        this.moreCategory = moreCategory;
    }

    public void setMyCategory(ArrayList<Label> myCategory) {
        this.myCategory = myCategory;
    }

    public void setRemote_category_time(long remote_category_time) {
        this.remote_category_time = remote_category_time;
    }

}
