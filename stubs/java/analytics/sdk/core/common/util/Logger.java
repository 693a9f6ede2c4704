// Stand-in for the analytics SDK (not served here): debug log, printed only when enabled.
package analytics.sdk.core.common.util;

public final class Logger {
    public static volatile boolean enabled;

    private Logger() {}

    public static void d(String tag, Object... parts) {
        if (!enabled) return;
        StringBuilder line = new StringBuilder(tag).append(':');
        for (Object part : parts) line.append(' ').append(part);
        System.out.println(line);
    }
}
