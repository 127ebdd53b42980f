package com.oblatia.app.aspectj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Sends each recorded sensitive call, with its type code and stack, to the monitor server.
 */
public class AspectjSyncController {

    private static final AspectjSyncController instance = new AspectjSyncController();

    public static AspectjSyncController getInstance() {
        return instance;
    }

    public void addStackInfo(int type, String stackInfo) {
        JSONObject item = new JSONObject();
        item.put("infoType", type);
        item.put("stack_info", stackInfo);
        JSONArray array = new JSONArray();
        array.add(item);
        AspectjController.INSTANCE.sendToMonitor(array);
    }
}
