package action;

/**
 * One-method callback that hands a value to the caller.
 */
public interface Action<T> {
    void call(T t);
}
