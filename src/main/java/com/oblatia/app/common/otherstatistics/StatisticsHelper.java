/*
 * Declares an empty final helper class with no members.
 */
package com.oblatia.app.common.otherstatistics;

public final class StatisticsHelper {

}
