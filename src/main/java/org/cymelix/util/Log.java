package org.cymelix.util;

import java.util.Arrays;

/**
 * Stand-in for the host's log: writes each message to the console.
 */
public class Log {

    public static void log(String message) {
        System.out.println(message);
    }

    public static void log(Throwable throwable) {
        throwable.printStackTrace(System.out);
    }

    /**
     * Logs a message of the host's resource bundle. The host's bundle is not here, so the key and
     * its parameters are written as they are.
     */
    public static void logInfoRB(String key, Object... params) {
        log(key + " " + Arrays.toString(params));
    }
}
