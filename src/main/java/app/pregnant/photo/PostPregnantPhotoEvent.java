/*
 * Passes an HttpResult, declared here without type arguments, to an ApiResultWrapper typed for
 * PostPregnantPhotoEvnetModel, and keeps the PhotoTimeAxisModel the caller passes alongside it.
 */
package app.pregnant.photo;

import com.quavolix.calendar.activity.pregnant.photo.model.PhotoTimeAxisModel;
import com.quavolix.calendar.activity.pregnant.photo.model.PostPregnantPhotoEvnetModel;
import com.oblatia.sdk.common.http.HttpResult;

import app.event2.ApiResultWrapper;

public class PostPregnantPhotoEvent extends ApiResultWrapper<PostPregnantPhotoEvnetModel> {
    public PhotoTimeAxisModel timeAxis;

    public PostPregnantPhotoEvent(PhotoTimeAxisModel timeAxis, HttpResult event) {
        super(event);
        this.timeAxis = timeAxis;
    }
}
