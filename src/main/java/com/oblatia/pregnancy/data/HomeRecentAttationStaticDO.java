package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * Body of the recent-attention report; sent as JSON as it is.
 */
public class HomeRecentAttationStaticDO implements Serializable {
}
