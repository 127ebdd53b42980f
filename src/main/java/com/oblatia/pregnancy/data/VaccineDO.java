package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * One vaccine of the vaccination schedule.
 */
public class VaccineDO implements Serializable {
}
