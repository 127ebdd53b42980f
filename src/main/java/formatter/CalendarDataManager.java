/*
 * Turns an axis value into label text and writes it right-aligned into the caller's buffer.
 */
package formatter;

import com.quavolix.chartview.model.AxisValue;

/**
 * 默认的坐标轴文字：有设定的文字就用它，否则用数值
 */
public class CalendarDataManager implements AxisFormatter {

    @Override
    public int format(char[] labelChars, AxisValue value) {
        char[] label = value.getLabelChars();
        String text = label != null ? new String(label) : String.valueOf(value.getValue());
        // Text longer than the buffer keeps its last characters: "12345" in a 3-char buffer writes
        // "345" and returns 3.
        int length = Math.min(text.length(), labelChars.length);
        text.getChars(text.length() - length, text.length(), labelChars, labelChars.length - length);
        return length;
    }
}
