/*
 * Defines int codes for the user's app mode, with Mode as a marker annotation for them. The codes
 * run 0 to 4, plus 10 for the family version.
 */
package com.quavolix.calendar.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class IdentifyModel {
    /**
     * 普通模式
     */
    public static final int NORMAL = 0;
    /**
     * 怀孕_胎儿期
     */
    public static final int PREGNANCY_BABY = 1;
    /**
     * 怀孕_准备期
     */
    public static final int PREGNANCY_PREPARE = 2;
    /**
     * 宝妈
     */
    public static final int MOTHIER = 3;
    /**
     * 减肥模式
     */
    public static final int WEIGHT_LOSS_MODE = 4;
    /**
     * 亲友版
     */
    public static final int FAMILY = 10;
    /**
     * Source retention means the annotation is dropped at compile time and cannot be read at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
