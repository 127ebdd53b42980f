package app.event2;

/**
 * A panel pop-up request: the code names the pop-up, data carries what it shows.
 */
public class CodeDataEvent extends CodedData<Object> {

    public Object flag;

    public CodeDataEvent(int code, Object data) {
        super(code, data);
    }

    public CodeDataEvent withFlag(Object flag) {
        this.flag = flag;
        return this;
    }
}
