/*
 * Holds one mutable reward status code, which starts at 0.
 */
package com.quavolix.crsdk.intl.manager

class ReWardCallBackData {
    var status = 0
}
