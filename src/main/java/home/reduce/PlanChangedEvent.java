/*
 * Empty event class with no fields; subscribers can tell it apart only by its type.
 */
package home.reduce;

public class PlanChangedEvent {
}
