package com.quavolix.calendar.model;

/**
 * One item of a concatenated stream of analysis card values: type tells which value it is, data
 * holds the value and otherData an optional second value, both read back with a cast by the
 * receiver that knows the type.
 */
public class ConcatModel {

    public int type;
    public Object data;
    public Object otherData;

    public ConcatModel(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public ConcatModel(int type, Object data, Object otherData) {
        this.type = type;
        this.data = data;
        this.otherData = otherData;
    }
}
