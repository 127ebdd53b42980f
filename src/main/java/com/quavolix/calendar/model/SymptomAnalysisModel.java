/*
 * Holds one symptom entry (type, flag, count, display fields) and provides static lookups that
 * turn a symptom type index under a flag into a description model. The model supplies the name and
 * icon name and comes from lists held by SymptomAnalysisManager. The flag selects the list:
 * FLAG_PART, FLAG_TONGJING and FLAG_BABY each have their own. Any other flag gives an empty list,
 * so its lookups return a blank SympDescModel. The type is used directly as a list index.
 */
package com.quavolix.calendar.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quavolix.calendar.R;
import com.quavolix.calendar.mananger.analysis.SymptomAnalysisManager;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class SymptomAnalysisModel implements Serializable {

    public int icon;
    public String name;
    public int mType;
    public int mCount;
    public int id;
    public int flag;


    /**
     * The count starts at 0. icon, name and id keep their defaults until the caller sets them.
     */
    public SymptomAnalysisModel(int type,int flag) {
        this.mType = type;
        this.mCount = 0;
        this.flag = flag;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FLAG_SYMPTOM {
    }

    public static final int FLAG_PART = 0;
    public static final int FLAG_TONGJING = 1;
    public static final int FLAG_CUSTOM = 2;
    public static final int FLAG_PREGNANCY = 3;
    public static final int FLAG_BABY = 4;
    public static final int FLAG_BABY_CUSTOM = 5;


    /**
     * Returns a new blank model when the list is null or empty, or when type is past the last
     * index. For example, type 3 in a list of 3 gives a blank model. A negative type throws
     * IndexOutOfBoundsException.
     */
    public static SympDescModel getDescModel(int type,List<SympDescModel> models) {
        if (models == null || models.size() == 0)
            return new SympDescModel();
        if (type > models.size() - 1) {
            return new SympDescModel();
        }
        return models.get(type);
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    public static String getDescRes(int type,int flag) {
        SympDescModel model = getSympDescModel(type,flag);
        return model.name;
    }

    public static int getIconRes(Context context, int type,int flag) {
        SympDescModel model = getSympDescModel(type,flag);
        String iconName = model.icon_name;
        if (!TextUtils.isEmpty(iconName)) {
            // Looks up a drawable resource by name in the app package. Android's getIdentifier
            // returns 0 when no resource has that name. An empty icon name falls back to the fixed
            // drawable instead.
            return context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
        } else {
            return R.drawable.babyill_icon_chouchu;
        }
    }

    private static SympDescModel getSympDescModel(int type,int flag) {
        // The catch turns any failure, such as a null manager list or a negative type, into a
        // blank model. As a result, getDescRes and getIconRes never see an exception.
        try {
            // Stays empty for flags other than the three below. For any type of 0 or more, the
            // check against -1 then returns a blank model.
            ArrayList<SympDescModel> models = new ArrayList<>();
            if(flag == FLAG_PART){
                models = SymptomAnalysisManager.getInstance().partDescModels;
            }else if(flag == FLAG_TONGJING){
                models = SymptomAnalysisManager.getInstance().tongjingDescModels;
            }else if(flag == SymptomAnalysisModel.FLAG_BABY){
                models = SymptomAnalysisManager.getInstance().babyDescModels;
            }
            if (type > models.size() - 1) {
                return new SympDescModel();
            }
            return models.get(type);
        } catch (Exception e) {
            e.printStackTrace();
            return new SympDescModel();
        }
    }

    /**
     * For the three known flags, this returns the manager's own list rather than a copy, so
     * changes to the result change the manager's data. Other flags get a new empty list.
     */
    public static List<SympDescModel> getSympDescModels(int flag){
        ArrayList<SympDescModel> models = new ArrayList<>();
        if(flag == FLAG_PART){
            models = SymptomAnalysisManager.getInstance().partDescModels;
        }else if(flag == FLAG_TONGJING){
            models = SymptomAnalysisManager.getInstance().tongjingDescModels;
        }else if(flag == SymptomAnalysisModel.FLAG_BABY){
            models = SymptomAnalysisManager.getInstance().babyDescModels;
        }
        return models;
    }


}
