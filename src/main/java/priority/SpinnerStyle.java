package priority;

/**
 * How a refresh header or footer moves while the content is pulled. values is indexed by
 * ordinal, the number that the layout attribute srlClassicsSpinnerStyle gives.
 */
public class SpinnerStyle {

    /** Moves along with the content. */
    public static final SpinnerStyle Translate = new SpinnerStyle(0);

    /** Stays behind the content, which it colours. */
    public static final SpinnerStyle COLORABLE = new SpinnerStyle(2);

    public static final SpinnerStyle DEFAULT = Translate;

    public static final SpinnerStyle[] values = new SpinnerStyle[]{
            Translate,
            new SpinnerStyle(1),
            COLORABLE,
            new SpinnerStyle(3),
            new SpinnerStyle(4)
    };

    public final int ordinal;

    private SpinnerStyle(int ordinal) {
        this.ordinal = ordinal;
    }
}
