/*
 * Singleton registry of ResultCallback listeners. Callers add and remove listeners, and
 * notifyResult passes one status int to each registered listener in the order they were added.
 */
package com.velmefen.seeyou.ui.activity.dynamic.controller;

import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;

public class ResultListenerManager {

    private List<ResultCallback> listeners = new ArrayList<>();

    public static ResultListenerManager getInstance(){
        return ListenerManagerHolder.instance;
    }

    public void addListener(ResultCallback listener){
        if(listeners == null){
            listeners = new ArrayList<ResultCallback>();
        }

        // Null listeners are ignored, and a listener already present (by equals) is not added
        // again, so each one is notified once per status.
        if(listener == null){
            return;
        }

        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    public void notifyResult(int status){
        // With no list there is no one to notify, so a fresh empty list is created and no listener
        // is called.
        if(listeners == null){
            listeners = new ArrayList<ResultCallback>();
            return;
        }

        for (ResultCallback listener : listeners){
            listener.onResult(status);
        }
    }

    public boolean removeListener(ResultCallback listener){
        try{
            boolean isSuc = false;
            if(listeners == null){
                listeners = new ArrayList<ResultCallback>();
            }
            // Returns true only when the listener was registered, so removing an unknown or null
            // listener gives false.
            isSuc = listeners.remove(listener);
            return isSuc;
        }catch (Exception e){
            e.printStackTrace();

        }

        return false;
    }

    private ResultListenerManager(){}

    static class ListenerManagerHolder{
        static ResultListenerManager instance = new ResultListenerManager();
    }

}
