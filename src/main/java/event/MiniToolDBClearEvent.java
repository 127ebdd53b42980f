package event;

/**
 * Posted after the stored tool messages were cleared.
 */
public class MiniToolDBClearEvent {
}
