/*
 * Static entry point to the PreloadManager singleton. Providers are registered first; startPreload
 * then runs a named method and returns a task id. That id is later used to bind a listener, check
 * whether the task is still pending or cancel it.
 */
package com.oblatia.preloadapi;

import java.util.List;

public class PreloadFacade {

    public static void registerProvider(PreloadProvider provider){
        getManager().addProvider(provider);
    }

    /**
     * Has an effect only if the task stored a result; unknown ids are ignored.
     */
    public static void bindResultListener(String taskId, ResultListener listener){
        getManager().setResultListener(taskId, listener);
    }

    /**
     * 开始预加载任务
     */
    public static String startPreload(String methodName,List<Object> args){
        return getManager().startTask(methodName,args);
    }

    private static PreloadManager getManager(){
        return PreloadManager.getInstance();
    }

    public static boolean isPreloading(String taskId){
        return getManager().isActive(taskId);
    }

    public static void cancelPreload(String taskId){
        getManager().cancelTask(taskId);
    }
}
