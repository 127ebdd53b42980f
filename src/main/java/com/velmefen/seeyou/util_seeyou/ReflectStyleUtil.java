/*
 * Reads a TextView's textStyle through the framework's internal styleable arrays, found by
 * reflection. The class, the TextView attribute array and the textStyle index are looked up once
 * and kept in static fields. Later calls reuse them: obtainStyledAttributes resolves the attribute
 * for the given attrs, and a "0x"-prefixed value is parsed to an int.
 */
package com.velmefen.seeyou.util_seeyou;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.oblatia.sdk.core.CommonUtil;
import com.oblatia.sdk.core.StringUtils;

import java.lang.reflect.Field;

/**
 * 反射获取系统属性TextView_textStyle
 *
 */
public class ReflectStyleUtil {
    private static final String TAG = "ReflectStyleUtil";

    static String styleableClassName = "com.android.internal.R$styleable";
    static Class styleableClass;
    static Field textStyleField;
    static Field textViewField;
    static int[] textViewAttrs;
    static int index;

    /**
     * 通过反射读取TextView的textStyle属性值，读取失败时返回0
     *
     * @param context
     * @param attrs
     * @return
     */
    public static int getTextStyleFromAttributes(Context context, AttributeSet attrs) {
        int textStyle = 0;
        TypedArray array = null;

        try {
            // The reflective lookup runs while styleableClass is still null; later calls reuse the
            // cached array and index.
            if (styleableClass == null) {
                styleableClass = Class.forName(styleableClassName);

                textViewField = styleableClass.getDeclaredField("TextView");

                ReflectStyleUtil.textStyleField = styleableClass.getDeclaredField("TextView_textStyle");

                textViewAttrs = (int[]) textViewField.get(null);

                index = textStyleField.getInt(null);
            }
            // defStyleAttr and defStyleRes are both 0, so only attrs and the theme supply the
            // value.
            array = context.obtainStyledAttributes(attrs, textViewAttrs, 0, 0);
            String styleStr = array.getString(index);
            if (!StringUtils.isNull(styleStr)) {
                // Only a "0x" value is parsed, e.g. "0x2" gives 2; any other string leaves 0.
                if (styleStr.contains("0x")) {
                    textStyle = Integer.parseInt(styleStr.substring(2));
                    CommonUtil.printInfo(TAG, "解析style里面的textStyle属性值： " + textStyle);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Once obtained, the TypedArray is recycled on every path, exceptions included.
            if (array != null) {
                array.recycle();
            }
        }
        return textStyle;
    }
}
