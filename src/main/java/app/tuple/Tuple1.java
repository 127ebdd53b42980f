/*
 * Generic holder for one public mutable value; the no-argument constructor leaves it null.
 */
package app.tuple;

public class Tuple1<F> {
    public F first;

    public Tuple1(){}

    public Tuple1(F first){
        this.first = first;
    }
}
