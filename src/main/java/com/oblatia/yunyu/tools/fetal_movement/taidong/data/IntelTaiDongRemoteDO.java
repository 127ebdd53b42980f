/*
 * Serializable container holding a list of remote item records and a hasMore flag. The flag is
 * read and written through isHas_more and setHas_more, not through accessors named after the
 * field.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong.data;

import java.io.Serializable;
import java.util.List;

public class IntelTaiDongRemoteDO implements Serializable {
    private boolean hasMore;
    private List<IntelTaiDongRemoteItemDO> list;

    public List<IntelTaiDongRemoteItemDO> getList() {
        return list;
    }

    public boolean isHas_more() {
        return hasMore;
    }

    public void setHas_more(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setList(List<IntelTaiDongRemoteItemDO> list) {
        this.list = list;
    }
}
