package com.oblatia.framework.skin;

/**
 * Marks a page that follows skin changes.
 */
public interface SkinAware {
}
