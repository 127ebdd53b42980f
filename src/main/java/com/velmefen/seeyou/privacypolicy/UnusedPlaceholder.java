/*
 * Declares an empty public class with no fields or methods.
 */
package com.velmefen.seeyou.privacypolicy;

public class UnusedPlaceholder {
}
