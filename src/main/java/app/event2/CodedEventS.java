/*
 * Coded event with no added state; TYPE_DEFAULT names code 1.
 */
package app.event2;

public class CodedEventS extends CodedData {
    public static final int TYPE_DEFAULT = 1;

    public CodedEventS(int code, Object data) {
        super(code, data);
    }

    public CodedEventS(int code) {
        super(code);
    }
}
