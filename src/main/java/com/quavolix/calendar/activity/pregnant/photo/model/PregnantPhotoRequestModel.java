package com.quavolix.calendar.activity.pregnant.photo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo time axis the server sends, with the time the list last changed.
 */
public class PregnantPhotoRequestModel {
    public List<PhotoTimeAxisModel> list = new ArrayList<>();
    public long last_time;
}
