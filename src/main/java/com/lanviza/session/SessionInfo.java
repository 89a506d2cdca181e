package com.lanviza.session;

/**
 * What the library knows of the running session: getSession() the session, null when the server could not be
 * reached at start; getStartMillis() its start in ms; getCorrelationId() the correlation id and getEmail() the e-mail the app names
 * the user by; getScreenName() the current screen; getEndpoint() the endpoint feedback and events are sent to.
 */
public class SessionInfo {
    private final Session session;
    private final long startMillis;
    private final String correlationId;
    private final String email;
    private final String screenName;
    private final String endpoint;

    public SessionInfo(Session session, long startMillis, String correlationId, String email, String screenName, String endpoint) {
        this.session = session;
        this.startMillis = startMillis;
        this.correlationId = correlationId;
        this.email = email;
        this.screenName = screenName;
        this.endpoint = endpoint;
    }

    public Session getSession() {
        return session;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public String getEmail() {
        return email;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getEndpoint() {
        return endpoint;
    }
}
