package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps a list so that it can travel in an Intent or a Bundle as one Serializable value.
 */
public class SerializableList<T> implements Serializable {
    private List<T> list;

    public SerializableList() {
    }

    public SerializableList(List<T> list) {
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
