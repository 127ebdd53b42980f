/*
 * Package-private serializable pair of public title and content strings.
 */
package com.oblatia.yunyu.weekchange.model;

import java.io.Serializable;

class WeekNoteItem implements Serializable {
    public String title;
    public String content;
}
