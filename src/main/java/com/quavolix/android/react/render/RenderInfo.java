package com.quavolix.android.react.render;

/**
 * What a React page's render reports to its host: the module it was for and, when it failed, why.
 */
public class RenderInfo {
    public String module;
    public String message;

    public RenderInfo() {
    }

    public RenderInfo(String module, String message) {
        this.module = module;
        this.message = message;
    }
}
