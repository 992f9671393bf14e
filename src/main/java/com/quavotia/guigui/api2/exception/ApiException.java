/*
 * Unchecked, so it passes out of mapping code without a throws clause. getCode lets a catcher
 * branch on the number instead of parsing the message.
 */
package com.quavotia.guigui.api2.exception;

/**
 * A failed request: the server's business code (Response.code) or the HTTP status, with its text.
 */
public class ApiException extends RuntimeException {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
