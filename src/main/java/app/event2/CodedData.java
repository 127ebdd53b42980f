/*
 * Event carrying an int code and an optional payload of type T; the code-only constructor leaves
 * data null.
 */
package app.event2;

public class CodedData<T> extends BaseEvent {

    public static final int CODE_DEFAULT = 1000;

    public int code;

    public T data;

    public CodedData(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public CodedData(int code){
        this.code = code;
    }
}
