/*
 * Wraps an HttpResult of PregnantPhotoShareEventModel in ApiResultWrapper and stores the shared
 * flag. Unlike the delete and post events, it takes its extra value after the result.
 */
package app.pregnant.photo;

import com.quavolix.calendar.activity.pregnant.photo.model.PregnantPhotoShareEventModel;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.sdk.common.http.HttpResult;

import app.event2.ApiResultWrapper;

public class PregnantPhotoShareEvent extends ApiResultWrapper<PregnantPhotoShareEventModel> {
    public boolean shared;

    public PregnantPhotoShareEvent(HttpResult<LingganDataWrapper<PregnantPhotoShareEventModel>> event, boolean shared) {
        super(event);
        this.shared = shared;
    }
}
