package com.quavolix.calendar.activity.lactation;

import android.os.Handler;
import android.os.Looper;

/** 按固定间隔轮询检查条件，条件满足时回调完成，支持超时
 * 
 * 调用方式：
 * 1. 创建 Runnable：new DelayedTask(condition, target, handler, delayMillis, timeoutMillis)
 * 2. 设置回调：task.setCallback(new Callback2() { ... })
 * 3. 调度任务：task.schedule(false) - 延迟执行，true - 立即执行
 * 4. 取消任务：task.cancel() - 取消所有待处理的任务和回调
 */
public class DelayedTask implements Runnable {
    /**
     * 条件检查接口
     */
    public interface Condition2 {
        /**
         * 检查条件是否满足
         * @param target 目标对象
         * @return true 表示条件满足，false 表示条件不满足需要继续等待
         */
        boolean isMet(Object target);
    }
    
    /**
     * 回调接口
     */
    public interface Callback2 {
        /**
         * 条件满足时的回调（任务完成）
         */
        void onComplete();
        
        /**
         * 超时时的回调（任务超时）
         */
        void onTimeout();
        
        /**
         * 任务被取消时的回调
         */
        void onCancel();
    }
    
    private Handler handler;
    private Condition2 condition;
    private Callback2 callback;
    private long delayMillis;
    private long timeoutMillis;
    private Object target; // 目标对象，用于条件检查
    // 超时任务
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // 超时，取消所有待处理的回调
            cancelPendingCallbacks();
            if (callback != null) {
                callback.onTimeout();
            }
        }
    };
    
    /**
     * 构造函数
     * @param condition 条件检查接口
     * @param target 目标对象（传递给条件检查）
     * @param handler Handler，如果为 null 则使用主线程 Handler
     * @param delayMillis 检查间隔（毫秒）
     * @param timeoutMillis 最大等待时间（毫秒），如果为 0 或负数则无超时限制
     */
    public DelayedTask(Condition2 condition, Object target, Handler handler, long delayMillis, long timeoutMillis) {
        this.condition = condition;
        this.target = target;
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
        this.delayMillis = delayMillis;
        this.timeoutMillis = timeoutMillis;
    }
    
    /**
     * 取消所有待处理的回调和超时任务
     */
    private void cancelPendingCallbacks() {
        try {
            // Both removals target this handler only, so they work only for posts made by this
            // instance.
            handler.removeCallbacks(this);
            handler.removeCallbacks(timeoutTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 设置回调
     * @param callback 回调接口
     * @return 当前 DelayedTask 实例，支持链式调用
     */
    public DelayedTask setCallback(Callback2 callback) {
        this.callback = callback;
        return this;
    }
    
    /**
     * 调度任务
     * @param immediate 是否立即执行，true 表示立即执行，false 表示延迟 delayMillis 后执行
     */
    public void schedule(boolean immediate) {
        // 调度检查任务
        if (immediate) {
            // Calling schedule again without cancel starts a second polling chain and a second
            // timeout.
            handler.post(this);
        } else {
            handler.postDelayed(this, delayMillis);
        }
        
        // 如果设置了超时，调度超时任务
        if (timeoutMillis > 0) {
            handler.postDelayed(timeoutTask, timeoutMillis);
        }
    }
    
    /**
     * 取消任务
     */
    public void cancel() {
        cancelPendingCallbacks();
        if (callback != null) {
            // onCancel is called even if the task already completed or timed out.
            callback.onCancel();
        }
    }
    
    /**
     * A null condition is never met, so without a timeout it reposts itself forever.
     */
    @Override
    public void run() {
        // 检查条件是否满足
        if (condition != null && condition.isMet(target)) {
            // 条件满足，取消超时任务和所有待处理的回调
            cancelPendingCallbacks();
            
            // 执行完成回调
            if (callback != null) {
                callback.onComplete();
            }
        } else {
            // 条件不满足，继续延迟检查
            handler.postDelayed(this, delayMillis);
        }
    }
}
