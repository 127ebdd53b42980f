/*
 * Formats a column's value, rounded to a fixed number of decimals, right-aligned in the label
 * buffer.
 */
package formatter;

import com.quavolix.chartview.model.ColumnValue;

import java.math.BigDecimal;

/**
 * 按小数位数显示柱子的数值
 */
public class ColumnLabelFormatter implements ChartRenderer {
    private final int decimalDigits;

    /**
     * With zero decimals, values are rounded half up to whole numbers.
     */
    public ColumnLabelFormatter() {
        this(0);
    }

    public ColumnLabelFormatter(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    @Override
    public int format(char[] labelChars, ColumnValue value) {
        // Building from Float.toString uses the digits the float prints: with 1 decimal, 2.25f
        // gives "2.3", and with 0 it gives "2".
        String text = new BigDecimal(Float.toString(value.getValue()))
                .setScale(decimalDigits, BigDecimal.ROUND_HALF_UP).toPlainString();
        int length = Math.min(text.length(), labelChars.length);
        text.getChars(text.length() - length, text.length(), labelChars, labelChars.length - length);
        return length;
    }
}
