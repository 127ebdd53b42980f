/*
 * Pairs a response code and a PhotoTimeAxisModel, both stored by CodedData, with a caller-supplied
 * timestamp kept in its own public field.
 */
package app.pregnant.photo;

import com.quavolix.calendar.activity.pregnant.photo.model.PhotoTimeAxisModel;

import app.event2.CodedData;

public class PhotoTimeAxisEvent extends CodedData<PhotoTimeAxisModel> {
    public long timestamp;

    public PhotoTimeAxisEvent(int responseCode, long timestamp, PhotoTimeAxisModel result) {
        super(responseCode, result);
        this.timestamp = timestamp;
    }
}
