package screenshot;

/**
 * The result of saving a screenshot.
 */
public class ScreenShotEvent {

    public boolean success;

    public ScreenShotEvent(boolean success) {
        this.success = success;
    }
}
