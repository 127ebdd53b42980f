package com.quavolix.calendar.model;

import java.io.Serializable;

/**
 * One entry of the symptom timeline: the day as display text and the symptoms recorded on it as
 * one text.
 */
public class SymptomAnalysisTimeModel implements Serializable {

    public String date;
    public String symptom;
}
