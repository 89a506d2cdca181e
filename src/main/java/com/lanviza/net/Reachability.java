package com.lanviza.net;

/**
 * Whether the server can be reached, as the last upload found: true until an upload fails.
 */
public class Reachability {
    private static volatile boolean reachable = true;

    static void setReachable(boolean answered) {
        reachable = answered;
    }

    public static boolean isReachable() {
        return reachable;
    }
}
