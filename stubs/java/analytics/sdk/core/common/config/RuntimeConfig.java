// Stand-in for the analytics SDK (not served here): runtime switches, here only real-time sending.
package analytics.sdk.core.common.config;

public final class RuntimeConfig {
    private static volatile boolean realTimeEnabled;

    private RuntimeConfig() {}

    public static boolean isRealTimeEnabled() { return realTimeEnabled; }
    public static void setRealTimeEnabled(boolean enabled) { realTimeEnabled = enabled; }
}
