package startup;

/**
 * Posted once, when the home tools row is first shown after start-up and the start-up is marked
 * ready.
 */
public class StartupLoadEvent {
}
