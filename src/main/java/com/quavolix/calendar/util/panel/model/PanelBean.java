/*
 * Serializable panel entry whose JSON keys "id" and "val" map onto type and name through fastjson;
 * init() fills name and className from the PanelManager item that has the same type.
 */
package com.quavolix.calendar.util.panel.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.quavolix.calendar.util.panel.PanelManager;

import java.io.Serializable;

public class PanelBean implements Serializable {
    @JSONField(name = "id")
    public int type = 0;
    @JSONField(name = "val")
    public String name = "";
    public String className = "";

    /**
     * Takes values from the first managed item with an equal type and stops there; if none
     * matches, name and className keep their current values.
     */
    public void init() {
        for (PanelBean bean : PanelManager.getInstance().getPanelItems()) {
            if (bean.type == type) {
                name = bean.name;
                className = bean.className;
                break;
            }
        }
    }

    @Override
    public String toString() {
        return "PanelBean{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", className='" + className + '\'' +
                '}';
    }
}
