/*
 * Declares an empty final class with no members.
 */
package com.velmefen.seeyou.account.utils;

final public class ReservedUtils {

}
