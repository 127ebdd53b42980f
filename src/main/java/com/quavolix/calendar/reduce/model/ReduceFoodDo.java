/*
 * Holds one eaten-food record with fields named like its stored keys, plus the units it can be
 * measured in, which start as an empty list. Accessors only read and write fields; getColumnId
 * gives the inherited row key as text, and clone makes a field-by-field copy.
 */
package com.quavolix.calendar.reduce.model;

import com.oblatia.sdk.common.database.BaseDO;

import java.util.ArrayList;
import java.util.List;

/**
 * A food eaten at one meal of one day, as stored in the weight-loss records.
 */
public class ReduceFoodDo extends BaseDO implements Cloneable {
    private String item_name;
    private String item_img;
    private String item_unit_name;
    /**
     * quantity, item_id, item_unit_id and is_deleted are public, so code can change them without
     * going through their setters.
     */
    public double quantity;
    /**
     * heat is stored on the record rather than derived from quantity here; nothing in this class
     * keeps the two in step.
     */
    private double heat;
    private int type;
    private long date_time;
    private long updated_time;
    public int item_id;
    public int item_unit_id;
    public int is_deleted;
    private int isSync;
    /**
     * Starts empty rather than null; only setCategoryUnitModels can make it null.
     */
    private List<CategoryUnitModel> categoryUnitModels = new ArrayList<>();

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_img() {
        return item_img;
    }

    public void setItem_img(String item_img) {
        this.item_img = item_img;
    }

    public String getItem_unit_name() {
        return item_unit_name;
    }

    public void setItem_unit_name(String item_unit_name) {
        this.item_unit_name = item_unit_name;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getHeat() {
        return heat;
    }

    public void setHeat(double heat) {
        this.heat = heat;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDate_time() {
        return date_time;
    }

    public void setDate_time(long date_time) {
        this.date_time = date_time;
    }

    public long getUpdated_time() {
        return updated_time;
    }

    public void setUpdated_time(long updated_time) {
        this.updated_time = updated_time;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public int getItem_unit_id() {
        return item_unit_id;
    }

    public void setItem_unit_id(int item_unit_id) {
        this.item_unit_id = item_unit_id;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public int getIsSync() {
        return isSync;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    /**
     * The row key as text, as the sync code compares and parses it.
     */
    public String getColumnId() {
        // String.valueOf turns the inherited key into its text form; for example, a key of 42
        // becomes "42".
        return String.valueOf(columnId);
    }

    public List<CategoryUnitModel> getCategoryUnitModels() {
        return categoryUnitModels;
    }

    public void setCategoryUnitModels(List<CategoryUnitModel> categoryUnitModels) {
        this.categoryUnitModels = categoryUnitModels;
    }

    /**
     * A shallow copy: the copy shares the unit list.
     */
    @Override
    public ReduceFoodDo clone() {
        try {
            // If the original must stay unchanged, give the copy a new list of cloned units with
            // setCategoryUnitModels before editing them.
            return (ReduceFoodDo) super.clone();
        } catch (CloneNotSupportedException e) {
            // The checked exception is rethrown as an AssertionError, so callers need no try
            // block.
            throw new AssertionError(e);
        }
    }
}
