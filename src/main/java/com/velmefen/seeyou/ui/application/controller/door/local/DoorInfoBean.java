/*
 * Serializable holder for one configuration entry: its key, its JSON text, and a type that tells
 * SaveClickListener whether to save it as an AB test item (TYPE_AB) or as a local door setting
 * (TYPE_DOOR, the default).
 */
package com.velmefen.seeyou.ui.application.controller.door.local;

import java.io.Serializable;

public class DoorInfoBean implements Serializable {
    /**
     * 相应的 DoorInfoBean 类型
     */
    public static final int TYPE_AB = 1;
    public static final int TYPE_DOOR = 0;
    private String key;
    private String info;
    /**
     * New beans, including those SaveClickListener creates for new keys, start as TYPE_DOOR.
     */
    private int type = TYPE_DOOR;

    public String getInfo() {
        return info;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(int type) {
        this.type = type;
    }
}
