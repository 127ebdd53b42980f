package event;

/**
 * Posted when the photo page has just opened the system camera.
 */
public class OpenCameraEvent {
}
