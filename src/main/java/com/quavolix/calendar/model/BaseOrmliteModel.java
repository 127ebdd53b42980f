package com.quavolix.calendar.model;

import java.io.Serializable;

/**
 * Base of the models stored in the record database through ORMLite.
 */
public class BaseOrmliteModel implements Serializable {
}
