package com.quavolix.calendar.model;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * The description of one symptom: its index in its group (id), its name, the drawable named by
 * icon_name (iconId once looked up), and the texts shown on the detail page. A new model is the
 * empty description.
 */
public class SympDescModel implements Serializable {
    public int id;
    public String name;
    public String icon_name;
    public int iconId;
    public String description;
    public String analysis;
    public String suggest;

    /**
     * The drawable named by icon_name, or iconId when there is no name.
     */
    public int getIconRes(Context context) {
        if (!TextUtils.isEmpty(icon_name)) {
            return context.getResources().getIdentifier(icon_name, "drawable", context.getPackageName());
        }
        return iconId;
    }
}
