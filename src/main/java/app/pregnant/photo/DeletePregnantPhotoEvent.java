/*
 * Passes an HttpResult wrapping DeletePregnantPhotoEventModel to ApiResultWrapper and keeps the
 * photoId the caller supplies, so a receiver can tell which photo the result concerns.
 */
package app.pregnant.photo;

import com.quavolix.calendar.activity.pregnant.photo.model.DeletePregnantPhotoEventModel;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.sdk.common.http.HttpResult;

import app.event2.ApiResultWrapper;

public class DeletePregnantPhotoEvent extends ApiResultWrapper<DeletePregnantPhotoEventModel> {
    public long photoId;

    public DeletePregnantPhotoEvent(long photoId, HttpResult<LingganDataWrapper<DeletePregnantPhotoEventModel>> event) {
        super(event);
        this.photoId = photoId;
    }
}
