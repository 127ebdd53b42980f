/*
 * Declares no members, so it has only the implicit public constructor; final prevents subclassing.
 */
package com.oblatia.app.common.notification;

public final class NotificationsUtils {
}
