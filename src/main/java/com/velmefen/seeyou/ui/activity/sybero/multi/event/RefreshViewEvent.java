/*
 * Empty event with no fields, so only its type carries meaning.
 */
package com.velmefen.seeyou.ui.activity.sybero.multi.event;

public class RefreshViewEvent {
}
