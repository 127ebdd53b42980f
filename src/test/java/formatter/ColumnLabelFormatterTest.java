package formatter;

import static org.junit.Assert.assertEquals;

import com.quavolix.chartview.model.ColumnValue;

import org.junit.Test;

/**
 * Column labels are written at the end of the buffer, rounded to the given decimals.
 */
public class ColumnLabelFormatterTest {

    @Test
    public void fillsLabelFromTheEnd() {
        char[] chars = new char[16];
        int length = new ColumnLabelFormatter(2).format(chars, new ColumnValue(3.456f));
        assertEquals("3.46", new String(chars, chars.length - length, length));
        length = new ColumnLabelFormatter().format(chars, new ColumnValue(7f));
        assertEquals("7", new String(chars, chars.length - length, length));
    }
}
