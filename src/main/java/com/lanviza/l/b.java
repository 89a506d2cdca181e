package com.lanviza.l;

/**
 * Whether the server can be reached, as the last upload found: true until an upload fails.
 */
public class b {
    private static volatile boolean reachable = true;

    static void a(boolean answered) {
        reachable = answered;
    }

    public static boolean d() {
        return reachable;
    }
}
