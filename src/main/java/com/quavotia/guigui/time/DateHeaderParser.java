/*
 * Turns an HTTP date header value into a Date, or null when the text does not parse. It builds a
 * fresh US-locale formatter on every call.
 */
package com.quavotia.guigui.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Parses the HTTP "Date" header (RFC 1123, e.g. "Sun, 06 Nov 1994 08:49:37 GMT").
 */
class DateHeaderParser {

    /**
     * Returns null when the value is not an RFC 1123 date.
     */
    static Date parse(String date) {
        // A new formatter per call, because SimpleDateFormat keeps parse state and is not
        // thread-safe. Locale.US keeps day and month names English whatever the device locale is.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
