/*
 * Declares an empty public class with no fields or methods.
 */
package com.velmefen.seeyou.ui.activity.new_home.adapter;

public class AdapterPlaceholder {
}
