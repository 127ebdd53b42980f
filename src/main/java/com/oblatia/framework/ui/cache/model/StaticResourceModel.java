/*
 * Serializable record of one resource rule as parsed by StaticResourceController: a reg pattern,
 * the src it maps to, a version tag and a codepush value.
 */
package com.oblatia.framework.ui.cache.model;

import java.io.Serializable;

public class StaticResourceModel implements Serializable {

    public String reg;
    public String src;
    public String version;
    public String codepush;
    public boolean prefetch = true;

    @Override
    public String toString() {
        // Leaves out codepush and prefetch.
        return "StaticResourceModel{" +
                "reg='" + reg + '\'' +
                ", src='" + src + '\'' +
                ", version='" + version + '\'' +
                '}';
    }

}
