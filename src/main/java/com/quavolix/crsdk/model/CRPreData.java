/*
 * Holds a plan id, a material id, an expiry string and a list of material URLs as public fields,
 * with getters and setters for all but material_url.
 */
package com.quavolix.crsdk.model;

import java.util.List;

public class CRPreData {

    public String expire_at;
    public int material_id;
    public String planid;//id
    public List<String> material_url;

    public String getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(String expire_at) {
        this.expire_at = expire_at;
    }

    public int getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(int material_id) {
        this.material_id = material_id;
    }



    @Override
    public String toString() {
        // expire_at is not included, and material_url prints through the list's own toString,
        // wrapped in quotes.
        return "CRPreData{" +
                "planid=" + planid +
                ", material_id=" + material_id +
                ", material_url='" + material_url + '\'' +
                '}';
    }

    public String getPlanid() {
        return planid;
    }

    public void setPlanid(String planid) {
        this.planid = planid;
    }
}
