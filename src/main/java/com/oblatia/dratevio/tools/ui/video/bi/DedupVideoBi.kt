/*
 * Sends a primary-mode knowledge report through postAction only when the shared dedupFilter's
 * addUnique call returns true for the given id or key. The filter is held per instance, so each
 * new DedupVideoBi starts with an empty filter.
 */
package com.oblatia.dratevio.tools.ui.video.bi

import app.bi.BiHelper
import app.bi.DuplicateFilter

class DedupVideoBi {

    private val dedupFilter = DuplicateFilter()

    fun reportIfNew(id: Long?, position: Int, floor: Int,
                    entrance: Int) {
        if (dedupFilter.addUnique(id))
            postAction(
                    id,
                    floor = floor,
                    action = BiHelper.MODE_PRIMARY,
                    entranceId = entrance,
                    position = position
            )
    }

    /**
     * Same as reportIfNew, but the filter is checked on key instead of id, so one id can be
     * reported again under a different key.
     */
    fun reportIfNewKeyed(key:Any,id: Long?,position: Int,floor: Int,entrance: Int){
        if(dedupFilter.addUnique(key))
            postAction(
                    id,
                    floor = floor,
                    action = BiHelper.MODE_PRIMARY,
                    entranceId = entrance,
                    position = position
            )
    }
}
