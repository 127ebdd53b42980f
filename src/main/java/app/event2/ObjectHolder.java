/*
 * Accepts any object in its constructor but keeps nothing of it.
 */
package app.event2;

public class ObjectHolder {


    public ObjectHolder(Object obj){

    }

}
