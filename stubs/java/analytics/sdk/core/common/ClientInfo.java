// Stand-in for the analytics SDK (not served here): the client's network and user fields stamped on every event.
package analytics.sdk.core.common;

public final class ClientInfo {
    public static String access = "unknown";
    public static String accessSubType = "unknown";
    public static String userId = "";
    public static String userNick = "";

    private ClientInfo() {}

    public static String getAccess() { return access; }
    public static String getAccessSubType() { return accessSubType; }
    public static String getUserId() { return userId; }
    public static String getUserNick() { return userNick; }
}
