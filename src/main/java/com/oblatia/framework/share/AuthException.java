package com.oblatia.framework.share;

/**
 * Why a social sign-in failed.
 */
public class AuthException extends Exception {
    public AuthException(String message) {
        super(message);
    }
}
