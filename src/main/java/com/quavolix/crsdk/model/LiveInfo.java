/*
 * A serializable type with no fields or methods of its own.
 */
package com.quavolix.crsdk.model;

import java.io.Serializable;

public class LiveInfo implements Serializable {
}
