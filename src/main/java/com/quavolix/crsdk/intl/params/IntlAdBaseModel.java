/*
 * Declares an empty subclass of CRModel that adds no fields or behavior.
 */
package com.quavolix.crsdk.intl.params;

import com.quavolix.crsdk.model.CRModel;

public class IntlAdBaseModel extends CRModel {
}
