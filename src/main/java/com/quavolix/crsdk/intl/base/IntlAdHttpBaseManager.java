package com.quavolix.crsdk.intl.base;

/**
 * Base of the international ad request managers, one subclass per ad place. It holds no request
 * state of its own; nothing in the tree calls a member on it.
 */
public abstract class IntlAdHttpBaseManager {
}
