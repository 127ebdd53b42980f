/*
 * Adds a second public value to Tuple1, passing first up to the parent.
 */
package app.tuple;

public class Tuple2<F,S> extends Tuple1<F>{
    public S second;

    public Tuple2(){
        super();
    }
    public Tuple2(F first,S second){
        super(first);
        this.second = second;
    }
}
