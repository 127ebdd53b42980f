/*
 * Accepts any object in its constructor and stores none of it.
 */
package app.event2;

public class ObjectWrapper {

    public ObjectWrapper(Object obj){

    }
}
