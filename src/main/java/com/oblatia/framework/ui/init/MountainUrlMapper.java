/*
 * Implements IMountainMaker by putting tasks on the shared TaskManager queue and by turning a
 * Mountain URL into the app URL stored for it in the HostConfig.hosts table.
 */
package com.oblatia.framework.ui.init;

import com.oblatia.sdk.common.http.mountain.IMountainMaker;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.StringUtils;

import app.net.host.HostConfig;

/**
 * 接入mountainUrl之后，把Mountain中的url地址转换为app的url地址
 */
public class MountainUrlMapper implements IMountainMaker {


    @Override
    public void executeTask(String serviceId, String tag, Runnable task) {
        TaskManager.getInstance().enqueueRunnable(serviceId, tag, task);
    }

    @Override
    public String resolveUrl(String oriurl) {
        String url = HostConfig.hosts.get(oriurl);
        if (StringUtils.isEmpty(url) && oriurl.startsWith("http://")) {
            // 容错处理
            String https = oriurl.replaceAll("http://", "https://");
            url = HostConfig.hosts.get(https);
        }
        // A URL that was found is forced to https before the framework host mapping runs. A lookup
        // miss returns null unmapped.
        if (url != null)
            return com.oblatia.framework.ui.http.HostConfig.applyHostMapping(url.startsWith("http://") ? url.replaceAll("http://", "https://") : url);
        return url;
    }
}
