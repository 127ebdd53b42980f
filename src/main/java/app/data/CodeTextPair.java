package app.data;

/**
 * Generic pair of code (int) and text
 */
public class CodeTextPair {
    /**
     * Plain mutable holder. Nothing validates code or text.
     */
    public int code;
    public String text;
}
