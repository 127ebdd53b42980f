package com.quavolix.crsdk.util;

import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;

import java.util.Iterator;
import java.util.List;

/**
 * Filter run on every ad response before it is used: drops the null entries.
 */
public class PreCommonUtil {

    public static void commonAct(CR_ID cr_id, Response<List<CRModel>> response) {
        if (response == null || response.data == null) {
            return;
        }
        Iterator<CRModel> it = response.data.iterator();
        while (it.hasNext()) {
            if (it.next() == null) {
                it.remove();
            }
        }
    }
}
