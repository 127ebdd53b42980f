/*
 * Nested beans mirror the food-detail answer with one JSON object per level: the top holds data,
 * data holds detail, and detail holds the food with its unit, tag, nutrient and blood-sugar lists.
 * Accessors only move values in and out; nothing is checked or derived here. No field has a name
 * annotation, so each JSON key must match its field name exactly, which is why the snake_case
 * names stay.
 */
package com.quavolix.calendar.reduce.model;

import java.io.Serializable;
import java.util.List;

/**
 * The food detail answer of the weight-loss food lookup, as Gson reads it: {"data":{"detail":{...}}}.
 */
public class FoodDetailModel implements Serializable {
    /**
     * Null when the answer has no data object; callers must check it, and then detail, before
     * reading the food.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer instance. Every nested bean implements
     * Serializable, as does CategoryUnitModel, so a detail can be serialized as long as the list
     * objects the parser chose are serializable too.
     */
    public static class DataBean implements Serializable {
        /**
         * Null when data has no detail object.
         */
        private DetailBean detail;

        public DetailBean getDetail() {
            return detail;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        /**
         * The food itself: names and texts, calories (heat per heat_base of unit), the units it can be weighed in, tags and nutrients.
         */
        public static class DetailBean implements Serializable {
            /**
             * id, recommend_type and heat_level are ints, so an absent key leaves 0 rather than
             * null.
             */
            private int id;
            private String name;
            private String thumb;
            private String description;
            private String friendly_tips;
            private String strategy;
            private String source;
            private String statement;
            private int recommend_type;
            /**
             * heat is a float here while heat_base and unit are text, so a caller relating heat to
             * its base must parse heat_base first.
             */
            private float heat;
            private int heat_level;
            private String heat_base;
            private String unit;
            /**
             * Reuses CategoryUnitModel, so each unit also carries the client-side selectVal
             * alongside the server's fields.
             */
            private List<CategoryUnitModel> unit_list;
            /**
             * None of the four lists has an initializer: a list the answer lacks stays null and
             * must be checked before iterating.
             */
            private List<TagsListBean> tags_list;
            private List<IngredientBean> ingredient;
            /**
             * Typed with BloodGlucoseBean, which adds nothing to IngredientBean, so blood-sugar
             * rows use the same key, val and mark fields.
             */
            private List<BloodGlucoseBean> blood_glucose;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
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

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getFriendly_tips() {
                return friendly_tips;
            }

            public void setFriendly_tips(String friendly_tips) {
                this.friendly_tips = friendly_tips;
            }

            public String getStrategy() {
                return strategy;
            }

            public void setStrategy(String strategy) {
                this.strategy = strategy;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public String getStatement() {
                return statement;
            }

            public void setStatement(String statement) {
                this.statement = statement;
            }

            public int getRecommend_type() {
                return recommend_type;
            }

            public void setRecommend_type(int recommend_type) {
                this.recommend_type = recommend_type;
            }

            public float getHeat() {
                return heat;
            }

            public void setHeat(float heat) {
                this.heat = heat;
            }

            public int getHeat_level() {
                return heat_level;
            }

            public void setHeat_level(int heat_level) {
                this.heat_level = heat_level;
            }

            public String getHeat_base() {
                return heat_base;
            }

            public void setHeat_base(String heat_base) {
                this.heat_base = heat_base;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            /**
             * Returns the held list itself, not a copy; edits by the caller change this model.
             */
            public List<CategoryUnitModel> getUnit_list() {
                return unit_list;
            }

            public void setUnit_list(List<CategoryUnitModel> unit_list) {
                this.unit_list = unit_list;
            }

            public List<TagsListBean> getTags_list() {
                return tags_list;
            }

            public void setTags_list(List<TagsListBean> tags_list) {
                this.tags_list = tags_list;
            }

            public List<IngredientBean> getIngredient() {
                return ingredient;
            }

            public void setIngredient(List<IngredientBean> ingredient) {
                this.ingredient = ingredient;
            }

            /**
             * Like the other list getters, this may return null when the answer had no
             * blood_glucose key.
             */
            public List<BloodGlucoseBean> getBlood_glucose() {
                return blood_glucose;
            }

            public void setBlood_glucose(List<BloodGlucoseBean> blood_glucose) {
                this.blood_glucose = blood_glucose;
            }

            /**
             * One label shown under the food name.
             */
            public static class TagsListBean implements Serializable {
                /**
                 * The only field, so a tag keeps nothing but its name.
                 */
                private String name;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

            }

            /**
             * One nutrient row: its name, amount and a short mark.
             */
            public static class IngredientBean implements Serializable {
                /**
                 * All three are text, so any numeric amount in val must be parsed by its reader.
                 */
                private String key;
                private String val;
                private String mark;

                public String getKey() {
                    return key;
                }

                public void setKey(String key) {
                    this.key = key;
                }

                public String getVal() {
                    return val;
                }

                public void setVal(String val) {
                    this.val = val;
                }

                public String getMark() {
                    return mark;
                }

                public void setMark(String mark) {
                    this.mark = mark;
                }

            }

            /**
             * One blood-sugar row, laid out like an ingredient row.
             */
            public static class BloodGlucoseBean extends IngredientBean {
            }

        }

    }

}
