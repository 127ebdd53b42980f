/*
 * Open-screen ad model; it adds no members of its own to the shared base ad model.
 */
package com.quavolix.crsdk.intl.openscreen;

import com.quavolix.crsdk.intl.params.IntlAdBaseModel;

public class IntlOpenScreenAdModel extends IntlAdBaseModel {
}
