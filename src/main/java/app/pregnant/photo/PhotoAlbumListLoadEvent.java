/*
 * Has the same shape as PhotoAlbumListEvent, a response code plus a PhotoAlbumModel list held by
 * CodedData, but is a distinct class that receivers can tell apart.
 */
package app.pregnant.photo;

import com.quavolix.calendar.activity.pregnant.photo.model.PhotoAlbumModel;

import java.util.ArrayList;

import app.event2.CodedData;

public class PhotoAlbumListLoadEvent extends CodedData<ArrayList<PhotoAlbumModel>> {
    public PhotoAlbumListLoadEvent(int responseCode, ArrayList<PhotoAlbumModel> modelList) {
        super(responseCode, modelList);
    }
}
