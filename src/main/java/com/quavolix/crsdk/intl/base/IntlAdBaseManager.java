package com.quavolix.crsdk.intl.base;

/**
 * Base of the international ad show managers (for example the home banner manager). It holds no
 * state of its own; nothing in the tree calls a member on it.
 */
public abstract class IntlAdBaseManager {
}
