/*
 * Empty event type that MyFragment's handler posts on EventBus.
 */
package com.velmefen.seeyou.ui.activity.my;

public class MyPlaceholder {
}
