/*
 * Formats a line point's label, using its own text when it has one and otherwise its rounded y
 * value, right-aligned in the buffer.
 */
package formatter;

import com.quavolix.chartview.model.PointValue;

import java.math.BigDecimal;

/**
 * 点的文字：有自己的 label 就用 label，否则按小数位数显示 y 值
 */
public class PointLabelFormatter implements LineValueFormatter {
    private final int decimalDigits;

    public PointLabelFormatter() {
        this(0);
    }

    public PointLabelFormatter(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    @Override
    public int format(char[] labelChars, PointValue value) {
        char[] label = value.getLabelAsChars();
        String text;
        // An empty label array counts as no label, so the number is shown instead.
        if (label != null && label.length > 0) {
            text = new String(label);
        } else {
            // With 2 decimals, y 3.456f becomes "3.46" (half up).
            text = new BigDecimal(Float.toString(value.getY()))
                    .setScale(decimalDigits, BigDecimal.ROUND_HALF_UP).toPlainString();
        }
        // Overlong text is cut from the front, so its end stays visible.
        int length = Math.min(text.length(), labelChars.length);
        text.getChars(text.length() - length, text.length(), labelChars, labelChars.length - length);
        return length;
    }
}
