package com.oblatia.period.base.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Base of the server's data models; subclasses read their own keys from the JSON.
 */
public class BaseModel implements Serializable {

    public BaseModel() {
    }

    public BaseModel(JSONObject json) {
    }
}
