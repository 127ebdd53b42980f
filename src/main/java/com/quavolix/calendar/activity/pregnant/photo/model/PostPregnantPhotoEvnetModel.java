package com.quavolix.calendar.activity.pregnant.photo.model;

/**
 * The server's answer to a posted pregnancy photo: when the photo list last changed, and whether
 * the photo replaced one of the same day.
 */
public class PostPregnantPhotoEvnetModel {
    public long last_time;
    private boolean isUpdate;

    public long getLast_time() {
        return last_time;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }
}
