/*
 * Reads the TCP Fast Open setting from procfs on every call, with no caching.
 */
package com.quavotia.guigui.net;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class NetCapabilities {

    /**
     * True when the kernel's tcp_fastopen setting is present and not 0; false when it can't be read.
     */
    public static boolean isTcpFastOpenSupported() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/sys/net/ipv4/tcp_fastopen"))) {
            String line = reader.readLine();
            // Only the first line counts, trimmed: "3" gives true, "0" gives false, and an empty
            // file gives false.
            return line != null && Integer.parseInt(line.trim()) != 0;
        } catch (IOException | NumberFormatException e) {
            return false;
        }
    }
}
