/*
 * Serializable holder for a floating view's title, content, uri, intent and extra object. The text
 * getters put in defaults when a value is missing.
 */
package com.oblatia.framework.ui.model;

import android.content.Intent;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;

public class FloatView2Model implements Serializable{
    private String title;
    private String content;
    private String uri;
    private Intent intent;
    private Object object;

    public FloatView2Model() {

    }

    public String getContent() {
        // When StringUtils.isNull flags the content, it is replaced with an empty string and that
        // replacement is stored in the field.
        if(StringUtils.isNull(content)){
            content = "";
        }
        return content;
    }

    public Intent getIntent() {
        return intent;
    }

    public Object getObject() {
        return object;
    }

    public String getTitle() {
        // A missing title is filled from the plugin string resource and cached in the field, so
        // the string is resolved when it is first read.
        if(StringUtils.isNull(title)){
            title = DynamicLangController.getPluginString(R.string.UIKit_FloatView2Model_string_1);
        }
        return title;
    }

    public String getUri() {
        return uri;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
