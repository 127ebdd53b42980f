/*
 * Declares no fields or methods; an instance carries only its type.
 */
package app.event2;

public class EmptyBeanP {
}
