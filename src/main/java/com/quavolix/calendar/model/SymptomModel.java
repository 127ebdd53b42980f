package com.quavolix.calendar.model;

import android.content.Context;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The symptoms of one calendar record: the body symptoms (symptomArray, index for index with the
 * R.array.samptoms names), the period pain symptoms (tongjingArray, with R.array.tongjing_samptoms)
 * and the user's own symptoms (sympCustomList). The body symptoms travel as the JSON array of the
 * checked indexes ("symptom_part"), the pain symptoms as bits of a long ("new_dysmenorrhea").
 */
public class SymptomModel extends SymptomCommonModel {

    private static final long serialVersionUID = 1L;

    public static final int SYM_COUNT = 34;
    public static final int TONGJING_COUNT = 12;

    public boolean[] symptomArray = new boolean[SYM_COUNT];
    public boolean[] tongjingArray = new boolean[TONGJING_COUNT];

    public SymptomModel() {
        super();
    }

    /** A model holding the body symptoms of a "symptom_part" text; see setSymptomPart. */
    public SymptomModel(String symptomPart) {
        this();
        setSymptomPart(symptomPart);
    }

    /**
     * A model from a stored row: the older "true,false," symptoms text, replaced by the
     * "symptom_part" index array when that is not empty.
     */
    public SymptomModel(String symptoms, String symptomPart) {
        this();
        setSympStr(symptoms, symptomArray);
        if (symptomPart != null && !symptomPart.trim().isEmpty()) {
            setSymptomPart(symptomPart);
        }
    }

    /**
     * Reads the body symptoms from the JSON array of checked indexes, such as "[0,3]". An empty or
     * unreadable text leaves them unchecked; indexes outside the array are skipped.
     */
    public void setSymptomPart(String symptomPart) {
        symptomArray = new boolean[SYM_COUNT];
        if (symptomPart == null || symptomPart.trim().isEmpty()) {
            return;
        }
        try {
            JSONArray array = new JSONArray(symptomPart);
            for (int i = 0; i < array.length(); i++) {
                int index = array.optInt(i, -1);
                if (index >= 0 && index < SYM_COUNT) {
                    symptomArray[index] = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The checked body symptoms as the JSON array of their indexes, "[]" when none. */
    public String getSymptomPartToDB() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < symptomArray.length; i++) {
            if (symptomArray[i]) {
                array.put(i);
            }
        }
        return array.toString();
    }

    /** Sets the pain symptoms from bits: bit i checks entry i. */
    public void setTongjing(long tongjing) {
        setSympInt(tongjing, tongjingArray);
    }

    /** Sets the pain symptoms from their "true,false," text; an empty text changes nothing. */
    public void setTongjing(String tongjing) {
        setSympStr(tongjing, tongjingArray);
    }

    /** The pain symptoms as bits of a long. */
    public long getIntTongjing() {
        return getSympInt(tongjingArray);
    }

    /** The pain symptoms as "true,false," text. */
    public String getStrTongjing() {
        return getSympStr(tongjingArray);
    }

    public void clearTongjing() {
        tongjingArray = new boolean[TONGJING_COUNT];
    }

    public boolean hasRecordPart() {
        return hasRecordSymp(symptomArray);
    }

    public boolean hasRecordTongjing() {
        return hasRecordSymp(tongjingArray);
    }

    @Override
    public boolean hasRecord() {
        return hasRecordPart() || hasRecordTongjing() || hasRecordCustom();
    }

    @Override
    public void clear() {
        symptomArray = new boolean[SYM_COUNT];
        tongjingArray = new boolean[TONGJING_COUNT];
        sympCustomList = new ArrayList<>();
    }

    /** The names of all checked symptoms, body ones first, then pain ones, then the user's own. */
    public List<String> getSymtom(Context context) {
        List<String> names = new ArrayList<>();
        addNames(names, R.array.samptoms, symptomArray);
        addNames(names, R.array.tongjing_samptoms, tongjingArray);
        if (sympCustomList != null) {
            names.addAll(sympCustomList);
        }
        return names;
    }

    /** The names of all checked symptoms joined by ",". */
    public String getRecordReal(Context context) {
        return join(getSymtom(context), ",");
    }

    /** The names of all checked symptoms joined by the localized comma. */
    public String getRecordRealNew(Context context) {
        return join(getSymtom(context), DynamicLangController.getPluginString(R.string.app_symbol_comma));
    }

    private static void addNames(List<String> names, int arrayId, boolean[] checked) {
        String[] all = DynamicLangController.getPluginStringArray(arrayId);
        for (int i = 0; i < checked.length && i < all.length; i++) {
            if (checked[i]) {
                names.add(all[i]);
            }
        }
    }

    private static String join(List<String> names, String separator) {
        StringBuilder builder = new StringBuilder();
        for (String name : names) {
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(name);
        }
        return builder.toString();
    }
}
