/*
 * Wraps one int, passed as id and stored in value.
 */
package app.event2;

public class IndexHolder {
    public int value;

    public IndexHolder(int id){
        value = id;
    }
}
