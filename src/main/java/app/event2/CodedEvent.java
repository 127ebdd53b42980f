/*
 * Coded event adding an int status that is 0 unless the three-argument constructor sets it. It
 * extends raw CodedData, so the inherited data field is an Object, and the CODE_ constants name
 * 1000 to 1013 except 1002 and 1006.
 */
package app.event2;

public class CodedEvent<T> extends CodedData {

    public static final int CODE_1000 = 1000;
    public static final int CODE_1001 = 1001;
    public static final int CODE_1003 = 1003;
    public static final int CODE_1004 = 1004;
    public static final int CODE_1005 = 1005;
    public static final int CODE_1007 = 1007;
    public static final int CODE_1008 = 1008;
    public static final int CODE_1009 = 1009;
    public static final int CODE_1010 = 1010;
    public static final int CODE_1011 = 1011;
    public static final int CODE_1012 = 1012;
    public static final int CODE_1013 = 1013;


    public int status;

    public CodedEvent(int code){
        super(code);
        status = 0;
    }

    public CodedEvent(int code, Object data){
        super(code, data);
        status = 0;
    }

    /**
     * Declares its own T, which hides the class parameter of the same name.
     */
    public <T> CodedEvent(int code, T data, int status) {
        super(code, data);
        this.status = status;
    }
}
