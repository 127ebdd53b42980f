/*
 * Keeps a shared list of callbacks and, when a fragment switch is reported with a non-null flag,
 * passes that flag to each one in registration order. Registration ignores null and
 * already-present callbacks. An exception from one callback is printed and does not stop the rest.
 */
package com.velmefen.seeyou.protocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import callback.ResultCallback;

/**
 * 广告位模块被引用到的fragment切换时，通知已注册的回调
 * 调用registetFragmentChange 注册回调，切换的时候调用invokeCallBack即可。
 */
public class AdFragmentCallbackManager {
    /**
     * Wrapped by Collections.synchronizedList so add, remove and contains can be called from
     * several threads.
     */
    private List<ResultCallback> mList = Collections.synchronizedList(new ArrayList<ResultCallback>());

    /**
     * Protected constructor; getInstance returns the single instance that the holder class creates
     * lazily, on first access.
     */
    protected AdFragmentCallbackManager() {
    }

    public static AdFragmentCallbackManager getInstance() {
        return AdFragmentCallbackManagerHolder.INSTANCE;
    }

    private static class AdFragmentCallbackManagerHolder {
        public static final AdFragmentCallbackManager INSTANCE = new AdFragmentCallbackManager();
    }

    public void invokeCallBack(String flag) {
        if (flag == null) {
            return;
        }
        // The outer catch also covers failures of the iteration itself, so no exception leaves
        // this method.
        try {
            for (ResultCallback callBack : mList) {
                try {
                    callBack.onResult(flag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void registetFragmentChange(ResultCallback callBack) {

        try {
            // The contains check keeps a callback from being added twice, so each registered
            // callback is called once per switch.
            if (callBack != null && mList != null && !mList.contains(callBack)) {
                mList.add(callBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unRegistetFragmentChange(ResultCallback callBack) {
        try {
            // Removing an unregistered or null callback does nothing.
            if (callBack != null && mList != null && mList.contains(callBack)) {
                mList.remove(callBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
