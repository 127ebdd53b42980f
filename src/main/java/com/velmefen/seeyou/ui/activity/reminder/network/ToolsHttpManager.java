/*
 * Sends the recommended-tools request. The constructor binds ToolsApi to one fixed base address
 * through Mountain, and fetchOtherTools queues the request so the result reaches the caller's
 * callback asynchronously.
 */
package com.velmefen.seeyou.ui.activity.reminder.network;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.reminder.model.OtherToolListBean;
import com.oblatia.period.base.net.NetCallback;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.Mountain;

public class ToolsHttpManager extends ToolsBaseManager{

    private ToolsApi toolsApi;
    private Context context2;

    public ToolsHttpManager(Context context) {
        super(context);
        this.context2=context;
        String period_url = "https://applet.service.example";
        Mountain mountain = Mountain.getInstance(period_url);
        toolsApi = mountain.createService(ToolsApi.class);
    }

    /**
     * 推荐小工具
     */
    public Call fetchOtherTools(NetCallback<OtherToolListBean> callback){
        // The type is fixed at 3. Any exception while building or queuing the call is printed and
        // null is returned instead of the Call, so callers must handle null.
        try{
            Call<NetResponse<OtherToolListBean>> call = toolsApi.fetchAppletGuideSet(3);
            call.enqueue(callback);
            return call;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

}
