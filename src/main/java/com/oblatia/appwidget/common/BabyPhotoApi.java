/*
 * Declares a GET request to the widget baby photos endpoint, returning a Call that wraps a
 * NetResponse of AppWidgetBabyData.
 */
package com.oblatia.appwidget.common;

import com.oblatia.appwidget.common.model.AppWidgetBabyData;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.GET;

public interface BabyPhotoApi {
    @GET("/v3/widget/baby_photos")
    Call<NetResponse<AppWidgetBabyData>> getBabyPhotos();
}
