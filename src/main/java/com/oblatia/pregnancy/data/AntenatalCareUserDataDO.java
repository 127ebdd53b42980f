package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * The user's antenatal check-up record for one date.
 */
public class AntenatalCareUserDataDO implements Serializable {
}
