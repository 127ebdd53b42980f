/*
 * Extends Tuple2 with a third public value; the constructors chain through the parents.
 */
package app.tuple;

public class Tuple3<F,S,TH> extends Tuple2<F,S>{
    public TH third;

    public Tuple3(){
        super();
    }
    public Tuple3(F first,S second,TH third){
        super(first,second);
        this.third = third;
    }
}
