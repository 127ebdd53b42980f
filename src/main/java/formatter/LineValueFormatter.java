/*
 * Implementations write a line point's text right-aligned into a character buffer.
 */
package formatter;

import com.quavolix.chartview.model.PointValue;

/**
 * 折线点上的文字：从 labelChars 的末尾往前填，返回填入的字符数
 */
public interface LineValueFormatter {

    int format(char[] labelChars, PointValue value);
}
