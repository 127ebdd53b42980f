/*
 * Declares the one GET request for the guide-set list: the int argument is sent as the "type"
 * query parameter, and the reply is parsed into a NetResponse of OtherToolListBean.
 */
package com.velmefen.seeyou.ui.activity.reminder.network;

import com.velmefen.seeyou.ui.activity.reminder.model.OtherToolListBean;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.Query;

public interface ToolsApi {

    @GET("/applet_guide_set")
    Call<NetResponse<OtherToolListBean>> fetchAppletGuideSet(@Query("type") int type);

}
