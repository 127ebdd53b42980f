/*
 * Only forwards an HttpResult holding a LingganDataWrapper of PregnantPhotoRequestModel to
 * ApiResultWrapper. It adds no fields; its role is to give that result its own class.
 */
package app.pregnant.photo;

import com.quavolix.calendar.activity.pregnant.photo.model.PregnantPhotoRequestModel;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.sdk.common.http.HttpResult;

import app.event2.ApiResultWrapper;

public class PregnantPhotoRequestEvent extends ApiResultWrapper<PregnantPhotoRequestModel> {

    public PregnantPhotoRequestEvent(HttpResult<LingganDataWrapper<PregnantPhotoRequestModel>> event) {
        super(event);
    }
}
