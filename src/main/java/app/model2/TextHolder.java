/*
 * Holds one String through a getter and setter, and it is null until set.
 */
package app.model2;

public class TextHolder {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String txt) {
        text = txt;
    }
}
