/*
 * Listener that is told when a piece of text is added or removed.
 */
package home.listener;

public interface TextListener {
    void onTextAdded(String text);
    void onTextRemoved(String text);
}
