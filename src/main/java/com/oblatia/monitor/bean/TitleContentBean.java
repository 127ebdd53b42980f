/*
 * Plain holder pairing a title with its content text.
 */
package com.oblatia.monitor.bean;

public class TitleContentBean {
    public CharSequence title;
    public CharSequence content;
}
