/*
 * HTTP interface for reading and saving notification settings. Both calls use the same path: the
 * GET returns the parsed settings bean, and the POST sends a request body that the caller builds.
 */
package com.oblatia.message.ui.msg.tool;

import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.Body;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.POST;

import okhttp3.RequestBody;

public interface MsgReceiveServiceApi {

    /**
     * 获取通知设置
     */
    @GET("/v2/applet_notify_setting")
    Call<NetResponse<MsgToolNotifyBean>> getMsgNotifySetting();

    /**
     * 提交通知设置
     */
    @POST("/v2/applet_notify_setting")
    Call<NetResponse> setMsgNotifySetting(@Body RequestBody body);
}
