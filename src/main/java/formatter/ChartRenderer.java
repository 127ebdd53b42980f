/*
 * Implementations write a column value's text right-aligned into a character buffer.
 */
package formatter;

import com.quavolix.chartview.model.ColumnValue;

/**
 * 柱子上的文字：从 labelChars 的末尾往前填，返回填入的字符数
 */
public interface ChartRenderer {

    int format(char[] labelChars, ColumnValue value);
}
