package com.quavolix.calendar.activity.pregnant.photo.model;

/**
 * The server's answer to deleted pregnancy photos: when the photo list last changed.
 */
public class DeletePregnantPhotoEventModel {
    public long last_time;
}
