/*
 * Runs preload methods looked up by a logical name and holds their results until a listener
 * collects them. startTask numbers the task and finds the first registered provider that maps the
 * name to a method name and class. It then resolves that method by reflection, calls it and keeps
 * the returned ResultData under the task id. setResultListener hands that result to a listener,
 * and once it is delivered the finish callback drops the task from both maps. cancelTask drops it
 * early and detaches any listener.
 */
package com.oblatia.preloadapi;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PreloadManager {

    /**
     * Source of task ids; the first task gets 1.
     */
    private final AtomicInteger idCounter = new AtomicInteger(0);

    /**
     * Searched in registration order, so a name claimed by two providers resolves to the first.
     */
    private List<PreloadProvider> providers = new ArrayList<>();

    /**
     * Holds tasks from just before their method is invoked until the result is delivered, the call
     * fails or the task is cancelled.
     */
    final ConcurrentHashMap<String, PreloadTask> activeTasks = new ConcurrentHashMap<>();

    final ConcurrentHashMap<String, ResultData> results = new ConcurrentHashMap<>();

    /**
     * Keyed by the logical name, not the method name, so each name is resolved once and later
     * calls reuse that method even if their argument count differs.
     */
    private ConcurrentHashMap<String,Method> methodCache = new ConcurrentHashMap<>();

    private static class SingletonHolder {
        private static PreloadManager INSTANCE = new PreloadManager();
    }

    static PreloadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private PreloadManager() {

    }

    private Object[] toArgArray(List<Object> args) {

        // Empty and null both become null, which invokeTarget uses to pick the no-argument invoke
        // form.
        if (args == null || args.size() == 0) {
            return null;
        }

        Object[] result = new Object[args.size()];
        args.toArray(result);
        return result;
    }

    private void invokeTarget(PreloadTask task, List<Object> args) {
        try {
            PreloadProvider matchedProvider = null;
            for (PreloadProvider provider : providers) {
                if (provider.getMethodNames().containsKey(task.getMethodName())) {
                    matchedProvider = provider;
                    break;
                }
            }
            if (matchedProvider == null) {
                return;
            }
            String methodName = matchedProvider.getMethodNames().get(task.getMethodName());
            Class<?> targetClass = matchedProvider.getTargetClasses().get(task.getMethodName());

            Method m = methodCache.get(task.getMethodName());
            if (m == null) {
                if (args == null || args.size() == 0) {
                    // getDeclaredMethod finds only methods declared on targetClass itself, of any
                    // visibility, and throws when none matches; the catch below absorbs that.
                    m = targetClass.getDeclaredMethod(methodName);
                }else{
                    // With arguments, the first method returned by getDeclaredMethods with that
                    // name and the same parameter count is chosen; parameter types are not
                    // compared.
                    for(Method candidate:targetClass.getDeclaredMethods()){
                        Class<?>[] tmp = candidate.getParameterTypes();
                        if(candidate.getName().equals(methodName) && tmp.length == args.size()){
                            m = candidate;
                            break;
                        }
                    }

                }
                methodCache.put(task.getMethodName(),m);
            }
            if(m == null){
                return;
            }

            // Registered before the call, so isActive is already true while the target runs; the
            // catch removes the entry if the call throws.
            activeTasks.put(task.getTaskId(), task);
            Object[] argArray = toArgArray(args);
            ResultData result = null;
            // Static methods are called with no receiver; others are called on a fresh instance
            // made through the class's no-argument constructor.
            if (Modifier.toString(m.getModifiers()).contains("static")) {
                if (argArray == null) {
                    result = (ResultData) m.invoke(null);
                } else {
                    result = (ResultData) m.invoke(null, argArray);
                }
            } else {
                if (argArray == null) {
                    result = (ResultData) m.invoke(targetClass.newInstance());
                } else {
                    result = (ResultData) m.invoke(targetClass.newInstance(), argArray);
                }
            }

            // The callback lets the result remove its task from both maps once notifyResult has
            // delivered it.
            result.attachCallback(task.getTaskId(), new ResultData.OnFinishListener() {
                @Override
                public void onFinish(String taskId) {
                    results.remove(taskId);
                    activeTasks.remove(taskId);
                }
            });
            // Stored after the callback is attached, so a listener bound later finds a result with
            // its task id already set.
            results.put(task.getTaskId(), result);
        } catch (Exception e) {
            e.printStackTrace();
            if (activeTasks.containsKey(task.getTaskId())) {
                activeTasks.remove(task.getTaskId());
            }
        }
    }


    public void addProvider(PreloadProvider provider) {
        this.providers.add(provider);
    }

    public void setResultListener(String taskId, final ResultListener listener) {
        ResultData result = results.get(taskId);
        if(result != null){
            result.setListener(listener);
            result.notifyResult();
        }
    }

    /**
     * The id is returned even when no provider or method matched. Such a task never enters
     * activeTasks or results, so isActive reports false and binding a listener to it has no
     * effect.
     */
    public String startTask(String methodName, List<Object> args) {
        int id = idCounter.incrementAndGet();
        PreloadTask task = new PreloadTask(id, methodName);
        invokeTarget(task, args);
        return task.getTaskId();
    }

    public boolean isActive(String taskId){
        try{
            return activeTasks.containsKey(taskId);
        }catch(Exception e){
            e.printStackTrace();
        }

        return false;
    }

    public void cancelTask(String taskId){
        try{
            if(activeTasks.containsKey(taskId)){
                activeTasks.remove(taskId);
            }

            if(results.containsKey(taskId)){
                ResultData resultData = results.get(taskId);
                if(resultData != null){
                    // Clearing the listener makes any later notifyResult on this result do
                    // nothing, so a cancelled task never reports.
                    resultData.setListener(null);
                }

                results.remove(taskId);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

}
