/*
 * Package-private holder of note and tip lists plus a health check that defaults to null.
 */
package com.oblatia.yunyu.weekchange.model;

import java.io.Serializable;
import java.util.List;

class WeekDetailModel implements Serializable {
    public List<WeekNoteItem> notes;
    public List<WeekTipItem> tips;
    public HealthCheckModel healthCheck = null;
}
