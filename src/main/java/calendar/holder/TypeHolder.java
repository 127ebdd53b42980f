/*
 * Holds one mutable int type; the constants name 1, 2 and 3, but the constructor accepts any int.
 */
package calendar.holder;

public class TypeHolder {
    public TypeHolder(int type){
        this.type = type;
    }

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public int type;
}
