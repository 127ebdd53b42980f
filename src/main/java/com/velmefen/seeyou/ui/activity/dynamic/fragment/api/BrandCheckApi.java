/*
 * Declares one GET request on the brand check path that sends the given user id as the user_id
 * query parameter and returns a NetResponse wrapping a BrandCheckModel.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment.api;

import com.velmefen.seeyou.ui.activity.dynamic.model.BrandCheckModel;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.Query;

public interface BrandCheckApi {

    String BRAND_CHECK_PATH = "/brand/check";

    @GET(BRAND_CHECK_PATH)
    Call<NetResponse<BrandCheckModel>> checkBrand(@Query("user_id") long userId);

}
