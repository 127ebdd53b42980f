/*
 * Maps each record type to a string code "1" to "4"; convert returns the constant whose code
 * equals the input, and null for an unknown or null code.
 */
package com.quavolix.crsdk.model;

public enum RecordLoveType {
    UNPROTECTED_SEX("1"),//无防护措施
    CONDOM("2"),//戴套
    CONTRACEPTIVES("3"),//避孕药
    IN_VITRO_EJACULATION("4");//体外

    private String mType;

    RecordLoveType(String type) {
        this.mType = type;
    }

    public static RecordLoveType convert(String type) {
        for (RecordLoveType recordLoveType : values()) {
            if (recordLoveType.mType.equals(type)) return recordLoveType;
        }
        return null;
    }

    public String getType() {
        return mType;
    }
}
