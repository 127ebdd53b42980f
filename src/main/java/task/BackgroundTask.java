/*
 * A Runnable that carries scheduling options and an optional result. execute either hands the task
 * to the TaskDispatcher singleton together with its priority, cancelable, delay and urgent values,
 * or calls run directly on the current thread. Shorter constructors default cancelable and urgent
 * to false and delay to 0.
 */
package task;

public abstract class BackgroundTask<T> implements Runnable {

    public boolean background;

    // 优先级
    public int priority;

    // 是否支持去除
    public boolean cancelable;

    public long delay;

    public boolean urgent;

    public BackgroundTask(boolean background, int priority, boolean cancelable, long delay, boolean urgent) {
        this.background = background;
        this.priority = priority;
        this.cancelable = cancelable;
        this.delay = delay;
        this.urgent = urgent;
    }

    public BackgroundTask(boolean background, int priority, boolean cancelable) {
        this.background = background;
        this.priority = priority;
        this.cancelable = cancelable;
        this.delay = 0;
        this.urgent = false;
    }

    public BackgroundTask(boolean background, int priority) {
        this.background = background;
        this.priority = priority;
        this.cancelable = false;
        this.delay = 0;
        this.urgent = false;
    }

    /**
     * The flags are read at call time, so changing them before execute changes how the task is
     * dispatched. With background false, priority, delay and urgent have no effect.
     */
    public final void execute() {
        if (background) {
            // 后台
            TaskDispatcher.getInstance().dispatch(this, priority, cancelable, delay, urgent);
        } else {
            run();
        }
    }

    /**
     * Starts as null and holds whatever setResult stored last; nothing here sets it automatically.
     */
    public T result = null;

    public final void setResult(T result) {
        this.result = result;
    }
}
