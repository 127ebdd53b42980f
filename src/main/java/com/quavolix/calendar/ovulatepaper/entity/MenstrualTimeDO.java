/*
 * Local menstrual-period entity that adds nothing to RemoteMenstrualTimeDO and inherits all its
 * fields and its ordering.
 */
package com.quavolix.calendar.ovulatepaper.entity;

public class MenstrualTimeDO extends RemoteMenstrualTimeDO {
}
