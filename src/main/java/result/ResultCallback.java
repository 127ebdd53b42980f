package result;

/**
 * A callback that receives one untyped result, as callback.ResultCallback; the receiver casts it
 * to whatever the caller sends.
 */
public interface ResultCallback extends callback.ResultCallback {
}
