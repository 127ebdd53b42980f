/*
 * Base for symptom records. Subclasses keep each symptom group as a boolean array and use these
 * helpers to pack it into a long bitmask or a comma-separated text and back. The helpers also
 * build display text from a localized string array and compare arrays. Custom symptoms are a
 * separate list of strings, stored and restored as JSON array text.
 */
package com.quavolix.calendar.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class SymptomCommonModel implements Serializable {
    /**
     * setSympCustom replaces this list, while isCustSymptom and isEqualCustom read it.
     */
    public ArrayList<String> sympCustomList = new ArrayList<>();

    public abstract void clear();

    public abstract boolean hasRecord();

    /**
     * Bit i sets element i. For example, sym 5 (binary 101) with an array of length 3 gives true,
     * false, true.
     */
    final void setSympInt(long sym, boolean[] symArray) {
        for (int i = 0; i < symArray.length; i++) {
            symArray[i] = ((sym & (1L << i)) > 0);
        }
    }

    final long getSympInt(boolean[] symArray) {
        long sym = 0;
        for (int i = 0; i < symArray.length; i++) {
            // The inverse of setSympInt: true, false, true packs to 1 + 4 = 5.
            sym |= ((symArray[i] ? 1L : 0L) << i);
        }
        return sym;
    }

    final void setSympStr(String sympStr, boolean[] symArray) {
        try {
            // Null or empty input leaves the array unchanged rather than clearing it.
            if (sympStr == null || sympStr.equals("")) {
                return;
            }
            String[] str = sympStr.split(",");
            for (int i = 0, len = str.length; i < len; i++) {
                // Any token other than "true" (ignoring case) becomes false. A text longer than
                // the array throws inside the try after the leading elements are already set. A
                // shorter text leaves the tail of the array untouched.
                symArray[i] = Boolean.parseBoolean(str[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final String getSympStr(boolean[] symArray) {
        // Always ends with a comma: true, false gives "true,false,", and an empty array gives "".
        // split drops the trailing empty piece, so the text round-trips through setSympStr.
        String sympStr = "";
        for (boolean b : symArray) {
            sympStr += b + ",";
        }
        return sympStr;
    }

    public String getSympCustom() {
        // Serializes the custom list as a JSON array of strings.
        return JSON.toJSONString(sympCustomList);
    }

    public void setSympCustom(String sympCustom) {
        // Null or empty input keeps the current list. Otherwise the parsed list replaces it.
        if (!TextUtils.isEmpty(sympCustom)) {
            sympCustomList = (ArrayList) JSON.parseArray(sympCustom, String.class);
        }
    }

    final String getSympCat(Context contextvegetSymp, int sym, boolean[] symArray) {
        String sympStr = "";
        String[] symStrArray = DynamicLangController.getPluginStringArray(sym);
        for (int i = 0; i < symArray.length; i++) {
            if (symArray[i]) {
                // Index i of the flags picks index i of the localized names. Names a, b, c with
                // true, false, true give "a,c,". The name array must be at least as long as the
                // highest set index.
                sympStr += symStrArray[i] + ",";
            }
        }
        return sympStr;
    }

    final String getSympCatNew(Context myContext, int sym, boolean[] symArray) {
        String sympStr = "";
        String[] symStrArray = DynamicLangController.getPluginStringArray(sym);
        for (int i = 0; i < symArray.length; i++) {
            if (symArray[i]) {
                // Same as getSympCat, but the separator is the localized comma string rather than
                // ",".
                sympStr += symStrArray[i] + DynamicLangController.getPluginString(R.string.app_symbol_comma);
            }
        }
        return sympStr;
    }


    /**
     * Returns true if any element is set. An empty array returns false.
     */
    final boolean hasRecordSymp(boolean[] symArray) {
        for (boolean b : symArray) {
            if (b) {
                return true;
            }
        }
        return false;
    }

    public boolean hasRecordCustom() {
        return (sympCustomList != null && sympCustomList.size() > 0);
    }

    final boolean isArrayEqual(boolean[] source, boolean[] target) {
        // Arrays of different lengths are unequal before any element is compared.
        if (source.length != target.length) {
            return false;
        }
        for (int i = 0; i < source.length; i++) {
            if (source[i] != target[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否有这个症状
     */
    public boolean isCustSymptom(String custSymptom) {
        for (String symptom : sympCustomList) {
            // The match is exact and case-sensitive.
            if (symptom.equals(custSymptom)) {
                return true;
            }
        }
        return false;
    }

    boolean isEqualCustom(SymptomCommonModel model) {
        // Compares the lists' text forms, so order matters: a, b and b, a are not equal.
        return this.sympCustomList.toString().equals(model.sympCustomList.toString());
    }
}
