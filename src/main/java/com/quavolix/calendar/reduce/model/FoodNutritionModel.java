package com.quavolix.calendar.reduce.model;

import java.io.Serializable;

/**
 * One nutrient of the food analysis: its name, the recommended range (min to max) and what was
 * taken in.
 */
public class FoodNutritionModel implements Serializable {
    private String name;
    private double min;
    private double max;
    private double intake;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getIntake() {
        return intake;
    }

    public void setIntake(double intake) {
        this.intake = intake;
    }
}
