package app.sybero;

/**
 * Told when the period card's data changed.
 */
public interface CardListener {
    void onNotify();
}
