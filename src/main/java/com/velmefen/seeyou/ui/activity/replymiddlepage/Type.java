package com.velmefen.seeyou.ui.activity.replymiddlepage;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Page type of the reply detail page: 1 or 2, as ReplyDetailMiddleActivity sets it from the
 * loaded data.
 */
@IntDef({1, 2})
@Retention(RetentionPolicy.SOURCE)
public @interface Type {
}
