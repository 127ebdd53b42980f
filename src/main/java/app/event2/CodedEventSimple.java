/*
 * Coded event with no added state; TYPE_NONE names code 0.
 */
package app.event2;

public class CodedEventSimple extends CodedData {
    public static final int TYPE_NONE = 0;


    public CodedEventSimple(int code, Object data) {
        super(code, data);
    }

    public CodedEventSimple(int code){
        super(code);
    }
}
