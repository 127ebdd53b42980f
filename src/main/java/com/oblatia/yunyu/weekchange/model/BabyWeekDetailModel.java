package com.oblatia.yunyu.weekchange.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The "detail" object of a baby-week module: it wraps the module's content.
 */
@Keep
public class BabyWeekDetailModel<T> implements Serializable {
    private T content;

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }
}
