/*
 * dispatch returns a boolean for every message. For codes 2 and 3 it is the toggle's state, for 4
 * whether a drop record was found, and for anything else false. The toggle lives only in this
 * object and starts false.
 */
package com.oblatia.monitor.services;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.oblatia.monitor.bean.DropFramesBean;

/**
 * 在本进程内处理监控消息：2 读取丢帧提示开关，3 切换开关并返回新值，4 记录一次丢帧
 */
public class MessageHandler2 {
    private static final String TAG = "FrameMonitor";
    private boolean dropState;

    /** 消息都在本进程处理，无需绑定服务 */
    public void init(Context context) {
    }

    public boolean dispatch(Message msg) {
        switch (msg.what) {
            case 2:
                return dropState;
            case 3:
                dropState = !dropState;
                return dropState;
            case 4:
                if (msg.obj instanceof Bundle) {
                    Bundle bundle = (Bundle) msg.obj;
                    // Set before getParcelable so the Bundle can rebuild DropFramesBean; without
                    // it, unparcelling can fail to find the class.
                    bundle.setClassLoader(DropFramesBean.class.getClassLoader());
                    DropFramesBean bean = bundle.getParcelable("dropframesbean");
                    if (bean != null) {
                        Log.i(TAG, "drop " + bean.frameCostTime / 1000000L + "ms in " + bean.topActivitySimpleName);
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }
}
