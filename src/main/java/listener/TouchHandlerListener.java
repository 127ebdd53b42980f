package listener;

/**
 * Told by a chart's touch handler when a touch goes down and when it goes up, with its position
 * in the view.
 */
public interface TouchHandlerListener {

    void onTouchDown(float x, float y);

    void onTouchUp(float x, float y);
}
