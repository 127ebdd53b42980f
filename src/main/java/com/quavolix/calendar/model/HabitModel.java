package com.quavolix.calendar.model;

import java.io.Serializable;

/**
 * One habit in the life-way analysis: its name, its icon (a drawable resource id), how many
 * times it was kept and a line describing it.
 */
public class HabitModel implements Serializable {
    public String name;
    public int icon;
    public int count;
    public String des;
}
