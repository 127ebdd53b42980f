package com.oblatia.message.model;

import java.io.Serializable;
import java.util.Map;

/**
 * An official account as the server lists it (read with Gson): the message type it sends (key),
 * its name per language code, and its icon.
 */
public class OfficialAccountModel implements Serializable {
    public int key;
    public Map<String, String> name;
    public String icon;
}
