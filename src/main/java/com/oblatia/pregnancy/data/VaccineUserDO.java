package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * A vaccination record of the user's baby.
 */
public class VaccineUserDO implements Serializable {
}
