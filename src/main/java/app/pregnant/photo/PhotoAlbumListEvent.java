/*
 * Pairs a response code with a list of PhotoAlbumModel entries, both stored by CodedData; it adds
 * no state of its own.
 */
package app.pregnant.photo;

import com.quavolix.calendar.activity.pregnant.photo.model.PhotoAlbumModel;

import java.util.ArrayList;

import app.event2.CodedData;

public class PhotoAlbumListEvent extends CodedData<ArrayList<PhotoAlbumModel>> {
    public PhotoAlbumListEvent(int responseCode, ArrayList<PhotoAlbumModel> modelList) {
        super(responseCode, modelList);
    }
}
