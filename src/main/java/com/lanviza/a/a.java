package com.lanviza.a;

/**
 * What the library knows of the running session: c() the session, null when the server could not be
 * reached at start; g() its start in ms; i() the correlation id and j() the e-mail the app names
 * the user by; k() the current screen; l() the endpoint feedback and events are sent to.
 */
public class a {
    private final Session session;
    private final long startMillis;
    private final String correlationId;
    private final String email;
    private final String screenName;
    private final String endpoint;

    public a(Session session, long startMillis, String correlationId, String email, String screenName, String endpoint) {
        this.session = session;
        this.startMillis = startMillis;
        this.correlationId = correlationId;
        this.email = email;
        this.screenName = screenName;
        this.endpoint = endpoint;
    }

    public Session c() {
        return session;
    }

    public long g() {
        return startMillis;
    }

    public String i() {
        return correlationId;
    }

    public String j() {
        return email;
    }

    public String k() {
        return screenName;
    }

    public String l() {
        return endpoint;
    }
}
