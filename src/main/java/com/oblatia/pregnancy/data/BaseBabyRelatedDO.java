package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * Base of the stored rows that belong to one baby. A row is tied to the baby by the real id
 * (baby_id) once the server has one, and by the virtual id (baby_virtual_id) before that; 0 means
 * the id is not known yet.
 */
public class BaseBabyRelatedDO extends BaseDO {

    public long baby_id;

    public long baby_virtual_id;

    public long getBaby_id() {
        return baby_id;
    }

    public void setBaby_id(long baby_id) {
        this.baby_id = baby_id;
    }

    public long getBaby_virtual_id() {
        return baby_virtual_id;
    }

    public void setBaby_virtual_id(long baby_virtual_id) {
        this.baby_virtual_id = baby_virtual_id;
    }
}
