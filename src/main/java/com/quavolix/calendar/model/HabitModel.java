package com.quavolix.calendar.model;

import java.io.Serializable;

/**
 * One habit in the life-way analysis: its name, its icon (a drawable resource id) and how many
 * times it was kept.
 */
public class HabitModel implements Serializable {
    public String name;
    public int icon;
    public int count;
}
