package delaytask;

/**
 * Receives the value a delayed check read.
 */
public interface Callback2<T> {
    void accept(T value);
}
