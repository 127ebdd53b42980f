package com.oblatia.period.base.event;

/**
 * The server refused the login token (true), or it is valid again (false).
 */
public class TokenInvalidEvent {
    public boolean isTokenInvalid;

    public TokenInvalidEvent(boolean isTokenInvalid) {
        this.isTokenInvalid = isTokenInvalid;
    }
}
