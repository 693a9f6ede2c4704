// Stand-in for the AppMonitor SDK (not served here): string checks.
package com.alibaba.mtl.appmonitor.util;

public final class StringHelper {
    private StringHelper() {}

    /** Not null and not only white space. */
    public static boolean isValid(String s) { return s != null && !s.trim().isEmpty(); }
}
