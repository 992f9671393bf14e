// Stand-in for the image library's com.flyge.image.util.RetryableException (not served): a failure
// the HTTP stack may retry.
package com.flyge.image.util;

import java.io.IOException;

public class RetryableException extends IOException {
    public RetryableException(String message) {
        super(message);
    }
}
