/*
 * Implementations write an axis value's text into a shared character buffer, right-aligned.
 */
package formatter;

import com.quavolix.chartview.model.AxisValue;

/**
 * 坐标轴文字：从 labelChars 的末尾往前填，返回填入的字符数
 */
public interface AxisFormatter {

    int format(char[] labelChars, AxisValue value);
}
