package com.lanviza.session;

/**
 * A recording session the server opened: getId() its id, getUrl() its address on the server, getToken() its token.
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

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }
}
