/*
 * Unchecked, and it carries only a message; ApiResponseMapper gives it the response's info text.
 */
package com.quavotia.guigui.api2.exception;

/**
 * The server no longer serves this app's API version (Response.apiLose()); the app must update.
 */
public class ForceUpdateException extends RuntimeException {

    public ForceUpdateException(String message) {
        super(message);
    }
}
