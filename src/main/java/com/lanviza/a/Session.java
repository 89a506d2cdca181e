package com.lanviza.a;

/**
 * A recording session the server opened: a() its id, e() its address on the server, g() its token.
 */
public class Session {
    private final String id;
    private final String url;
    private final String token;

    public Session(String id, String url, String token) {
        this.id = id;
        this.url = url;
        this.token = token;
    }

    public String a() {
        return id;
    }

    public String e() {
        return url;
    }

    public String g() {
        return token;
    }
}
