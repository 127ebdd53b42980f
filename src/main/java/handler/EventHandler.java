package handler;

/**
 * Receives an event and hands it on to whatever handles it.
 */
public interface EventHandler {
    void dispatch(Object event);
}
