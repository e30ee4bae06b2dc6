package app.startup.session;

import java.util.UUID;

/**
 * Holds the id of this app run's session.
 */
public final class SessionStore {

    private static final SessionStore instance = new SessionStore();

    /**
     * Made once per process, so every new process gets a new session id.
     */
    private final String sessionId = UUID.randomUUID().toString();

    public static SessionStore getInstance() {
        return instance;
    }

    public String getSessionId() {
        return sessionId;
    }
}
