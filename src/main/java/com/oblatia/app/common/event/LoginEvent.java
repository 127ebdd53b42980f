package com.oblatia.app.common.event;

/**
 * The user logged in; pages that show the user's data reload it.
 */
public class LoginEvent {
}
