package com.oblatia.period.base.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Base of the server's data models: it reads the user's vip level (isvip) and subclasses read
 * their own keys from the JSON.
 */
public class BaseModel implements Serializable {

    /** The user's vip level; 0 is not a vip. */
    public int isvip;

    public BaseModel() {
    }

    public BaseModel(JSONObject json) {
        isvip = json.optInt("isvip");
    }
}
