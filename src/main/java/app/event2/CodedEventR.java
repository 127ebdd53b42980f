/*
 * Coded event passing code and optional data straight to CodedData; the TYPE_ constants name codes
 * 1000 to 1003.
 */
package app.event2;

public class CodedEventR extends CodedData {

    public static final int TYPE_1001 = 1001;
    public static final int TYPE_1000 = 1000;
    public static final int TYPE_1002 = 1002;
    public static final int TYPE_1003 = 1003;

    public CodedEventR(int code, Object data) {
        super(code, data);
    }

    public CodedEventR(int code){
        super(code);
    }
}
