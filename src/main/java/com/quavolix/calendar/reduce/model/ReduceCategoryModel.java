/*
 * Holds one food or sport item and can fill itself from the item's JSON text; the empty
 * constructor and setters serve code that builds items another way. Parsing reads every key with a
 * default, so a partial item still yields a model. Both lists start empty, so they are not null
 * unless a setter or the units parse replaces them.
 */
package com.quavolix.calendar.reduce.model;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A food or sport of the weight-loss library: id, name, picture, calories per heat base (in unit),
 * how it is recommended, its tags and the units it can be measured in. Built from one item of the
 * server's category lists; keys the item lacks keep their defaults.
 */
public class ReduceCategoryModel implements Serializable {
    private int categoryId;
    private String name;
    private String thumb;
    private double heat;
    private double heatBase;
    private String unit;
    private int recommendType;
    private List<String> categoryTagModels = new ArrayList<>();
    private List<CategoryUnitModel> categoryUnitModels = new ArrayList<>();

    public ReduceCategoryModel() {
    }

    /**
     * Any exception, such as text that is not a JSON object, is printed and stops parsing there,
     * leaving later fields at their defaults.
     */
    public ReduceCategoryModel(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // Missing keys give 0 for numbers and an empty string for text; for example, {"id":7}
            // yields categoryId 7, name "" and heat 0.
            categoryId = object.optInt("id");
            name = object.optString("name");
            thumb = object.optString("thumb");
            heat = object.optDouble("heat", 0);
            heatBase = object.optDouble("heat_base", 0);
            unit = object.optString("unit");
            recommendType = object.optInt("recommend_type");
            // Tags are read from the tags key as strings; a non-array value or an absent key
            // leaves the list empty.
            JSONArray tags = object.optJSONArray("tags");
            if (tags != null) {
                for (int i = 0; i < tags.length(); i++) {
                    categoryTagModels.add(tags.optString(i));
                }
            }
            JSONArray units = object.optJSONArray("units");
            if (units != null) {
                // fastjson maps each unit object onto CategoryUnitModel by field name, replacing
                // the initial empty list.
                categoryUnitModels = JSON.parseArray(units.toString(), CategoryUnitModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public double getHeat() {
        return heat;
    }

    public void setHeat(double heat) {
        this.heat = heat;
    }

    public double getHeatBase() {
        return heatBase;
    }

    public void setHeatBase(double heatBase) {
        this.heatBase = heatBase;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    /**
     * Both list getters return the held list, so a caller's changes show up in this model.
     */
    public List<String> getCategoryTagModels() {
        return categoryTagModels;
    }

    public void setCategoryTagModels(List<String> categoryTagModels) {
        this.categoryTagModels = categoryTagModels;
    }

    public List<CategoryUnitModel> getCategoryUnitModels() {
        return categoryUnitModels;
    }

    public void setCategoryUnitModels(List<CategoryUnitModel> categoryUnitModels) {
        this.categoryUnitModels = categoryUnitModels;
    }
}
